// Stand-in for CameraView's CameraOptions (the app's copy of CameraView is not served): what the
// opened camera supports; the stand-in's camera reports nothing.
package com.otaliastudios.cameraview.myview;

public class CameraOptions {

    CameraOptions() {
    }
}
