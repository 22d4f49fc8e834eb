// Stand-in for CameraView's Mode (the app's copy of CameraView is not served): pictures or videos.
package com.otaliastudios.cameraview.myview.controls;

public enum Mode {
    PICTURE, VIDEO
}
