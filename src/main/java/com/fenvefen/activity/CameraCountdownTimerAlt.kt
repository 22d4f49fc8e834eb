/*
 * Counts a recording down the same way as CameraCountdownTimer but finds its views through
 * ViewIds: each tick bumps the shared Counter into the progress bar, and the finish sets
 * progressing, releases the media player, zeroes the bar, then calls O on the camera view.
 */
package com.fenvefen.activity

import android.os.CountDownTimer
import android.widget.ProgressBar

import com.otaliastudios.cameraview.myview.CameraView

import app.network.ViewIds

import core.state.ref.Counter

/**
 * Fills the progress bar once per second and finishes the camera recording when the time is up.
 */
class CameraCountdownTimerAlt(private val c: Counter, private val camera: Camera, millisecond: Long) : CountDownTimer(
    millisecond,
    1000
) {
    override fun onFinish() {
        camera.progressing = true
        camera.releaseMediaPlayer()
        camera.findViewById<ProgressBar>(ViewIds.progressBar).clearAnimation()
        camera.findViewById<ProgressBar>(ViewIds.progressBar).clearFocus()
        camera.findViewById<ProgressBar>(ViewIds.progressBar).progress = 0
        camera.findViewById<CameraView>(ViewIds.cameraView).O()
    }

    override fun onTick(p0: Long) {
        // The Counter is never reset in this class, so progress continues from whatever value the
        // caller left in it.
        c.count += 1
        camera.findViewById<ProgressBar>(ViewIds.progressBar).progress = c.count
    }
}
