// Stand-in for CameraView's CameraListener (the app's copy of CameraView is not served), with the
// copy's video pause and resume events. Every event does nothing unless overridden. The stand-in
// CameraView sends the open, close, error, picture and video events; it has no focus, exposure,
// orientation or zoom to report.
package com.otaliastudios.cameraview.myview;

import android.graphics.PointF;

public abstract class CameraListener {

    public void onCameraOpened(CameraOptions options) {
    }

    public void onCameraClosed() {
    }

    public void onCameraError(CameraException exception) {
    }

    public void onPictureTaken(PictureResult result) {
    }

    public void onVideoTaken(VideoResult result) {
    }

    public void onOrientationChanged(int orientation) {
    }

    public void onAutoFocusStart(PointF point) {
    }

    public void onAutoFocusEnd(boolean successful, PointF point) {
    }

    public void onZoomChanged(float newValue, float[] bounds, PointF[] fingers) {
    }

    public void onExposureCorrectionChanged(float newValue, float[] bounds, PointF[] fingers) {
    }

    public void onVideoRecordingStart() {
    }

    public void onVideoRecordingEnd() {
    }

    public void onVideoRecordingPaused() {
    }

    public void onVideoRecordingResumed() {
    }
}
