// Stand-in for CameraView's Flash (the app's copy of CameraView is not served).
package com.otaliastudios.cameraview.myview.controls;

public enum Flash {
    OFF, ON, AUTO, TORCH
}
