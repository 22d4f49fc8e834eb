/*
 * A ProgressBar, built from XML attributes, that tints its indeterminate drawable with the app's
 * accent color, which it gets from ResourceUtils.
 */
package com.fenvefen.videoTrimer.utils;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.fenvefen.R;

public class CustomProgress extends ProgressBar {

    public CustomProgress(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setTintColor(context);
    }

    private void setTintColor(Context context) {
        int color = ResourceUtils.getColor(context, R.color.colorAccent);
        // MULTIPLY multiplies each pixel by the accent color, so white areas turn accent-colored
        // and transparent areas stay clear.
        getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }
}
