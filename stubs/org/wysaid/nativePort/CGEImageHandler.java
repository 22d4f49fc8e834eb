// Stand-in for the CGE engine's CGEImageHandler (native OpenGL, not served here): applies a filter
// config to the bitmap on the CPU with android.graphics. It knows the steps the app's configs use:
// "@adjust saturation S", "@adjust lut NAME" (a 512x512 lookup image of 8x8 tiles), "@blur lerp A"
// (a soft blur mixed in by A) and "@krblend sr NAME 100" (an image laid over in screen mode); other
// steps leave the image as it is. Images are loaded through CGENativeLibrary's callback. Each
// processFilters() starts again from the bitmap given to initWithBitmap.
package org.wysaid.nativePort;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

public class CGEImageHandler {

    private Bitmap source;

    private Bitmap result;

    private String config = "";

    public void initWithBitmap(Bitmap bitmap) {
        source = bitmap;
        result = bitmap;
    }

    public void setFilterWithConfig(String config) {
        this.config = config;
    }

    public void processFilters() {
        Bitmap image = source.copy(Bitmap.Config.ARGB_8888, true);
        for (String step : config.split("@")) {
            String[] words = step.trim().split("\\s+");
            if (words.length < 3) {
                continue;
            }
            String kind = words[0] + " " + words[1];
            if (kind.equals("adjust saturation")) {
                ColorMatrix matrix = new ColorMatrix();
                matrix.setSaturation(Float.parseFloat(words[2]));
                Paint paint = new Paint();
                paint.setColorFilter(new ColorMatrixColorFilter(matrix));
                image = redraw(image, paint);
            } else if (kind.equals("adjust lut")) {
                Bitmap lut = load(words[2]);
                if (lut != null) {
                    applyLut(image, lut);
                    release(lut);
                }
            } else if (kind.equals("blur lerp")) {
                image = blur(image, Float.parseFloat(words[2]));
            } else if (kind.equals("krblend sr") && words.length > 3) {
                Bitmap overlay = load(words[2]);
                if (overlay != null) {
                    Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
                    paint.setAlpha(Math.round(255 * Float.parseFloat(words[3]) / 100));
                    new Canvas(image).drawBitmap(overlay, null,
                            new Rect(0, 0, image.getWidth(), image.getHeight()), paint);
                    release(overlay);
                }
            }
        }
        result = image;
    }

    public Bitmap getResultBitmap() {
        return result;
    }

    /** Lets go of the images; the engine's native memory has no counterpart here. */
    public void release() {
        source = null;
        result = null;
    }

    private static Bitmap load(String name) {
        CGENativeLibrary.LoadImageCallback callback = CGENativeLibrary.loadImageCallback;
        return callback == null ? null : callback.loadImage(name, CGENativeLibrary.callbackArg);
    }

    private static void release(Bitmap bitmap) {
        CGENativeLibrary.loadImageCallback.loadImageOK(bitmap, CGENativeLibrary.callbackArg);
    }

    private static Bitmap redraw(Bitmap image, Paint paint) {
        Bitmap out = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(image, 0, 0, paint);
        return out;
    }

    /** Each colour picks the nearest cell: blue picks the 64x64 tile, red and green the cell in it. */
    private static void applyLut(Bitmap image, Bitmap lut) {
        int width = image.getWidth();
        int height = image.getHeight();
        int[] pixels = new int[width * height];
        image.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] table = new int[512 * 512];
        lut.getPixels(table, 0, 512, 0, 0, Math.min(512, lut.getWidth()), Math.min(512, lut.getHeight()));
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int tile = Color.blue(p) * 63 / 255;
            int x = (tile % 8) * 64 + Color.red(p) * 63 / 255;
            int y = (tile / 8) * 64 + Color.green(p) * 63 / 255;
            pixels[i] = (table[y * 512 + x] & 0xFFFFFF) | (p & 0xFF000000);
        }
        image.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    /** Shrinks the image eightfold and stretches it back, smoothed, over the image at opacity amount. */
    private static Bitmap blur(Bitmap image, float amount) {
        Bitmap small = Bitmap.createScaledBitmap(image, Math.max(1, image.getWidth() / 8),
                Math.max(1, image.getHeight() / 8), true);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setAlpha(Math.round(255 * Math.max(0, Math.min(1, amount))));
        new Canvas(image).drawBitmap(small, null, new Rect(0, 0, image.getWidth(), image.getHeight()), paint);
        return image;
    }
}
