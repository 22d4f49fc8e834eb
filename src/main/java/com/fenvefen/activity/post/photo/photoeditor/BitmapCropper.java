/*
 * Finds the bounding box of the non-transparent pixels and returns that region as a new bitmap,
 * using four scans over one copy of the pixels. Each later scan starts from bounds found earlier,
 * skipping columns and rows already known to be empty. If every pixel is transparent, no scan
 * finds anything, the bounds stay at their start values and the whole bitmap comes back.
 */
package com.fenvefen.activity.post.photo.photoeditor;

import android.graphics.Bitmap;
import android.graphics.Color;

class BitmapCropper {
    // Trims the fully transparent borders around the bitmap's content
    static Bitmap cropToContent(Bitmap source) {
        int startX = 0;
        int startY = 0;
        int endX = source.getWidth();
        int endY = source.getHeight();

        // Row-major copy: the pixel at (x, y) sits at index x + y * width.
        int[] pixels = new int[source.getWidth() * source.getHeight()];
        source.getPixels(pixels, 0, source.getWidth(), 0, 0, source.getWidth(), source.getHeight());

        out:
        for (int x = 0; x < source.getWidth(); x++) {
            for (int y = 0; y < source.getHeight(); y++) {
                if (pixels[x + y * source.getWidth()] != Color.TRANSPARENT) {
                    startX = x;
                    break out;
                }
            }
        }

        out:
        for (int y = 0; y < source.getHeight(); y++) {
            // Columns left of startX are already known to be empty, so the scan can start there.
            for (int x = startX; x < source.getWidth(); x++) {
                if (pixels[x + y * source.getWidth()] != Color.TRANSPARENT) {
                    startY = y;
                    break out;
                }
            }
        }

        out:
        for (int x = source.getWidth() - 1; x >= startX; x--) {
            for (int y = source.getHeight() - 1; y >= startY; y--) {
                if (pixels[x + y * source.getWidth()] != Color.TRANSPARENT) {
                    // The end bounds are exclusive, so the last content column 19 gives endX 20.
                    endX = x + 1;
                    break out;
                }
            }
        }

        out:
        for (int y = source.getHeight() - 1; y >= startY; y--) {
            for (int x = source.getWidth() - 1; x >= startX; x--) {
                if (pixels[x + y * source.getWidth()] != Color.TRANSPARENT) {
                    endY = y + 1;
                    break out;
                }
            }
        }

        // For a 100 by 100 bitmap with content in x 10..19 and y 30..39, the bounds are 10, 30, 20
        // and 40, giving a 10 by 10 region at (10, 30).
        return Bitmap.createBitmap(source, startX, startY, endX - startX, endY - startY);
    }
}
