package com.fenvefen.activity.post.photo.font;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

/** dp to pixel conversion and EXIF rotation for the photo editor. */
public class DimensionUtils {

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Same conversion as dpToPx: CarouselPicker gives its item width in dp. */
    public static int toPixels(Context context, int dp) {
        return dpToPx(context, dp);
    }

    /**
     * Turns the bitmap upright for its EXIF orientation (1 to 8). Orientation 1, or an unknown
     * value, returns the same bitmap; every other value returns a new one.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int orientation) {
        Matrix matrix = new Matrix();
        switch (orientation) {
            case 2:
                matrix.setScale(-1, 1);
                break;
            case 3:
                matrix.setRotate(180);
                break;
            case 4:
                matrix.setScale(1, -1);
                break;
            case 5:
                matrix.setRotate(90);
                matrix.postScale(-1, 1);
                break;
            case 6:
                matrix.setRotate(90);
                break;
            case 7:
                matrix.setRotate(-90);
                matrix.postScale(-1, 1);
                break;
            case 8:
                matrix.setRotate(-90);
                break;
            default:
                return bitmap;
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
