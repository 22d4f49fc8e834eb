// Stand-in for GPUImage 1.x (OpenGL ES and a native library; the served build cannot run on the JVM):
// getBitmapWithFilterApplied() runs the filter on the bitmap with android.graphics on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

public class GPUImage {

    private Bitmap image;

    private GPUImageFilter filter = new GPUImageFilter();

    public GPUImage(Context context) {
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    /** A new bitmap; the image set is left as it was. */
    public Bitmap getBitmapWithFilterApplied() {
        return filter.apply(image);
    }
}
