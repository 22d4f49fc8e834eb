// Stand-in for SmoothBottomBar's OnItemReselectedListener (not served here).
package me.ibrahimsn.lib;

public interface OnItemReselectedListener {
    void onItemReselect(int pos);
}
