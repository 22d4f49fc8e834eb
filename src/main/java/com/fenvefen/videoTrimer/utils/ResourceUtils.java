/*
 * Returns a colour resource's value for the given context through ContextCompat.getColor.
 */
package com.fenvefen.videoTrimer.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class ResourceUtils {

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
