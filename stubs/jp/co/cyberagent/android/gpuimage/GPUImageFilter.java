// Stand-in for GPUImage 1.x's GPUImageFilter (an OpenGL shader there): the plain filter, which gives
// back a copy of the image unchanged; the stand-in's other filters work on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageFilter {

    Bitmap apply(Bitmap image) {
        return image.copy(Bitmap.Config.ARGB_8888, true);
    }
}
