/*
 * Drives a timed recording: each tick bumps the shared Counter and shows its value on the
 * pbVideoProgress bar, and the finish sets the isProgressing flag, releases the media player,
 * empties the bar and stops the camera view's video.
 */
package com.fenvefen.activity

import android.os.CountDownTimer
import android.widget.ProgressBar

import com.otaliastudios.cameraview.myview.CameraView

import com.fenvefen.R

import core.state.ref.Counter

/**
 * Fills the progress bar once per second and finishes the camera recording when the time is up.
 */
class CameraCountdownTimer(private val c: Counter, private val camera: Camera, millisecond: Long) : CountDownTimer(
    millisecond,
    1000
) {
    override fun onFinish() {
        camera.isProgressing = true
        camera.releaseMediaPlayer()
        camera.findViewById<ProgressBar>(R.id.pbVideoProgress).clearAnimation()
        camera.findViewById<ProgressBar>(R.id.pbVideoProgress).clearFocus()
        camera.findViewById<ProgressBar>(R.id.pbVideoProgress).progress = 0
        camera.findViewById<CameraView>(R.id.camera).stopVideo()
    }

    override fun onTick(p0: Long) {
        // Progress equals the shared count, not the time left, so the bar's scale depends on the
        // tick count; a 5000 ms timer adds about five.
        c.count += 1
        camera.findViewById<ProgressBar>(R.id.pbVideoProgress).progress = c.count
    }
}
