// Stand-in for CameraView's Filters (shaders there; the app's copy of CameraView is not served): the
// filters that a colour matrix can express, each making a new Filter.
package com.otaliastudios.cameraview.myview.filter;

import android.graphics.ColorMatrix;

public enum Filters {
    NONE(new float[]{
            1, 0, 0, 0, 0,
            0, 1, 0, 0, 0,
            0, 0, 1, 0, 0,
            0, 0, 0, 1, 0}),
    GRAYSCALE(new float[]{
            0.299f, 0.587f, 0.114f, 0, 0,
            0.299f, 0.587f, 0.114f, 0, 0,
            0.299f, 0.587f, 0.114f, 0, 0,
            0, 0, 0, 1, 0}),
    SEPIA(new float[]{
            0.393f, 0.769f, 0.189f, 0, 0,
            0.349f, 0.686f, 0.168f, 0, 0,
            0.272f, 0.534f, 0.131f, 0, 0,
            0, 0, 0, 1, 0}),
    INVERT_COLORS(new float[]{
            -1, 0, 0, 0, 255,
            0, -1, 0, 0, 255,
            0, 0, -1, 0, 255,
            0, 0, 0, 1, 0});

    private final float[] matrix;

    Filters(float[] matrix) {
        this.matrix = matrix;
    }

    public Filter newInstance() {
        return new Filter(new ColorMatrix(matrix));
    }
}
