// Stand-in for CameraView's CameraException (the app's copy of CameraView is not served).
package com.otaliastudios.cameraview.myview;

public class CameraException extends RuntimeException {

    CameraException(Throwable cause) {
        super(cause);
    }
}
