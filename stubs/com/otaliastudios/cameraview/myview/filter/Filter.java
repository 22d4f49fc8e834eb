// Stand-in for CameraView's Filter (an OpenGL shader there; the app's copy of CameraView is not
// served): a colour matrix that the stand-in CameraView applies to the pictures it draws.
package com.otaliastudios.cameraview.myview.filter;

import android.graphics.ColorMatrix;

public class Filter {

    private final ColorMatrix matrix;

    Filter(ColorMatrix matrix) {
        this.matrix = matrix;
    }

    public ColorMatrix getColorMatrix() {
        return matrix;
    }
}
