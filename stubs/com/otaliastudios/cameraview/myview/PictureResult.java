// Stand-in for CameraView's PictureResult (the app's copy of CameraView is not served): the JPEG bytes
// of a picture taken.
package com.otaliastudios.cameraview.myview;

public class PictureResult {

    private final byte[] data;

    PictureResult(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
