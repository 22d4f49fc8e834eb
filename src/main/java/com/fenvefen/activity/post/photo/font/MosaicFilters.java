package com.fenvefen.activity.post.photo.font;

import android.graphics.Bitmap;

/** The mosaic (pixelate) effect of the mosaic tool. */
public class MosaicFilters {

    /**
     * Pixelates the bitmap into square blocks, about 40 across its longer side: it is shrunk to one
     * pixel per block and stretched back without smoothing. Returns a new bitmap of the same size.
     */
    public static Bitmap applyMosaic(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int block = Math.max(1, Math.max(width, height) / 40);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, width / block), Math.max(1, height / block), false);
        Bitmap result = Bitmap.createScaledBitmap(small, width, height, false);
        if (small != result) {
            small.recycle();
        }
        return result;
    }
}
