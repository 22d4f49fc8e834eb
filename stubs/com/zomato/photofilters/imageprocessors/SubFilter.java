// Stand-in for photofilters' SubFilter (its processing is native there; not served here): one step of
// a Filter, expressed here as a colour matrix.
package com.zomato.photofilters.imageprocessors;

import android.graphics.ColorMatrix;

public interface SubFilter {
    ColorMatrix getColorMatrix();
}
