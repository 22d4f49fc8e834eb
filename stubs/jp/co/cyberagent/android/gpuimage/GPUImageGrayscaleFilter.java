// Stand-in for GPUImage 1.x's GPUImageGrayscaleFilter (an OpenGL shader there): turns the image grey
// with a zero-saturation colour matrix drawn by android.graphics.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class GPUImageGrayscaleFilter extends GPUImageFilter {

    @Override
    Bitmap apply(Bitmap image) {
        Bitmap result = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix grey = new ColorMatrix();
        grey.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(grey));
        new Canvas(result).drawBitmap(image, 0, 0, paint);
        return result;
    }
}
