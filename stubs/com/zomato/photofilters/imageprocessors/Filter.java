// Stand-in for photofilters' Filter (its processing is native there; not served here):
// processFilter() runs the pixels of the bitmap it is given through the colour matrices of its
// sub-filters, in the order they were added, writes them back into that bitmap and returns it, as
// the library does.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;

import java.util.ArrayList;
import java.util.List;

public class Filter {

    private final List<SubFilter> subFilters = new ArrayList<>();

    public void addSubFilter(SubFilter subFilter) {
        subFilters.add(subFilter);
    }

    public Bitmap processFilter(Bitmap inputImage) {
        ColorMatrix matrix = new ColorMatrix();
        for (SubFilter subFilter : subFilters) {
            matrix.postConcat(subFilter.getColorMatrix());
        }
        float[] m = matrix.getArray();
        int width = inputImage.getWidth();
        int height = inputImage.getHeight();
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            // getPixel, not getPixels: under Robolectric's default graphics a bitmap made through a
            // Matrix (a scaled thumbnail) keeps no pixels, and getPixels fails on it.
            int p = inputImage.getPixel(i % width, i / width);
            int[] in = {Color.red(p), Color.green(p), Color.blue(p), Color.alpha(p)};
            int[] out = new int[4];
            for (int row = 0; row < 4; row++) {
                float value = m[row * 5 + 4];
                for (int column = 0; column < 4; column++) {
                    value += m[row * 5 + column] * in[column];
                }
                out[row] = Math.max(0, Math.min(255, Math.round(value)));
            }
            pixels[i] = Color.argb(out[3], out[0], out[1], out[2]);
        }
        inputImage.setPixels(pixels, 0, width, 0, 0, width, height);
        return inputImage;
    }
}
