// Stand-in for SmoothBottomBar's OnItemSelectedListener (not served here). The bar ignores the result.
package me.ibrahimsn.lib;

public interface OnItemSelectedListener {
    boolean onItemSelect(int pos);
}
