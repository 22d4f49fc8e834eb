// Stand-in for CameraView's Facing (the app's copy of CameraView is not served): which camera is used.
package com.otaliastudios.cameraview.myview.controls;

public enum Facing {
    BACK, FRONT
}
