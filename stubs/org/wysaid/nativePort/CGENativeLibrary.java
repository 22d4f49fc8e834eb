// Stand-in for the CGE engine's CGENativeLibrary (native, not served here): keeps the callback through
// which the stand-in CGEImageHandler loads the images a filter config names.
package org.wysaid.nativePort;

import android.graphics.Bitmap;

public class CGENativeLibrary {

    static LoadImageCallback loadImageCallback;

    static Object callbackArg;

    private CGENativeLibrary() {
    }

    public interface LoadImageCallback {
        Bitmap loadImage(String name, Object arg);

        void loadImageOK(Bitmap bmp, Object arg);
    }

    public static void setLoadImageCallback(LoadImageCallback callback, Object arg) {
        loadImageCallback = callback;
        callbackArg = arg;
    }
}
