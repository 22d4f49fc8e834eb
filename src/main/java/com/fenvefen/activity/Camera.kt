/*
 * Runs one camera screen that either takes photos or records short videos, depending on the static
 * HomeActivity.isPhotoCapture flag. A photo is written to a JPEG file, cropped in UCrop and then
 * opened in EditImageActivity. A video is recorded while a CountDownTimer drives the progress bar,
 * and it can be paused and resumed. It may then be muxed with a chosen audio track by FFmpeg
 * before it goes to the TrimVideo trimmer and on to EditVideoActivity. The click handlers, the
 * camera listener callbacks and onActivityResult share state through fields such as isProgressing,
 * recordMillis, pausedProgress, mediaUrl and isDonePressed, and initCamera must run after
 * permissions are granted because it wires the controls.
 */
package com.fenvefen.activity

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.PointF
import android.media.MediaPlayer
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import com.afollestad.materialdialogs.MaterialDialog
import com.arthenica.mobileffmpeg.Config.RETURN_CODE_CANCEL
import com.arthenica.mobileffmpeg.Config.RETURN_CODE_SUCCESS
import com.arthenica.mobileffmpeg.FFmpeg
import com.bumptech.glide.Glide
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.otaliastudios.cameraview.myview.controls.Facing
import com.otaliastudios.cameraview.myview.controls.Flash
import com.otaliastudios.cameraview.myview.controls.Mode
import com.otaliastudios.cameraview.myview.controls.Preview
import com.otaliastudios.cameraview.myview.filter.Filters
import com.fenvefen.R
import com.fenvefen.activity.dashboard.HomeActivity
import com.fenvefen.activity.post.music.MusicLibraryDetails
import com.fenvefen.activity.post.photo.EditImageActivity
import com.fenvefen.util.Utility
import com.fenvefen.videoFilter.EditVideoActivity
import com.fenvefen.videoFilter.FileUtils
import com.fenvefen.videoTrimer.utils.TrimLog
import com.fenvefen.videoTrimer.utils.TrimMode
import com.fenvefen.videoTrimer.utils.TrimVideo
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.model.AspectRatio
import com.otaliastudios.cameraview.myview.CameraView
import org.jetbrains.anko.runOnUiThread
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.net.URISyntaxException
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class Camera : AppCompatActivity() {
    /**
     * Progress bar value, in whole seconds, saved when recording pauses. The resume timer counts
     * only the time left after it and keeps counting up from it.
     */
    private var pausedProgress = 0
    /**
     * Playback position of the music track in milliseconds. pauseSong2 saves it and resumeSong2
     * seeks back to it.
     */
    private var pausedSongPosition = 0
    /**
     * True while no recording started by toggleRecording is running, so the next toggle starts
     * one. Every stop path and the Done action set it back to true.
     */
    var isProgressing = true
    /**
     * Maximum of the progress bar in seconds. The duration selectors keep it equal to recordMillis
     * / 1000, e.g. 45 with 45000.
     */
    private var vidProgress = 15
    private val galleryRequestCode = 1001
    /**
     * Set when Done is tapped during a pause. onVideoTaken then clicks the new save action itself,
     * so the stopped video goes on without a second tap.
     */
    private var isDonePressed = false
    /**
     * Self-timer delay in seconds: 0 means none, and 3 or 10 start a countdown in onRecordClick
     * before the capture.
     */
    private var timerMode = 0
    private var camerafilterIndex = 0
    private var isMusicSelected = false
    /**
     * Recording length in milliseconds, used both for the progress timer and for the camera's
     * video duration. It starts at the 15 second choice.
     */
    private var recordMillis = 15000
    var dialog: Dialog? = null
    /**
     * Cycled by onRatioClick; any value outside its five known ratios is kept unchanged.
     */
    private var ratio = "9:16"
    /**
     * Advances the progress bar once per second and stops the video when it finishes.
     * toggleRecording and onVideoRecordingResumed each replace it with a new timer.
     */
    lateinit var videoTimer: CountDownTimer
    private val musicReqCode = 196
    /**
     * Music source from the library: empty means no music. A value starting with http is
     * downloaded first; any other value is passed to the mux command as a local audio path.
     */
    private var mediaUrl = ""
    private var mediaName = ""
    lateinit var photoFile: File
    lateinit var videoFile: File

    /**
     * Every filter type, cycled through by switchFilter using camerafilterIndex.
     */
    private val filters = Filters.values()
    /**
     * Each view is looked up on first use, so none of them may be touched before setContentView in
     * onCreate.
     */
    private val camera: CameraView by lazy { findViewById(R.id.camera) }
    private val actionSaveFile: View by lazy { findViewById(R.id.actionSaveFile) }
    private val deleteAction: View by lazy { findViewById(R.id.deleteAction) }
    private val doneLayout: View by lazy { findViewById(R.id.doneLayout) }
    private val imgGallery: android.widget.ImageView by lazy { findViewById(R.id.imgGallery) }
    private val llMenuOptions: View by lazy { findViewById(R.id.llMenuOptions) }
    private val llSeconds: View by lazy { findViewById(R.id.llSeconds) }
    private val llUpload: View by lazy { findViewById(R.id.llUpload) }
    private val menuClose: View by lazy { findViewById(R.id.menuClose) }
    private val menuFilter: View by lazy { findViewById(R.id.menuFilter) }
    private val menuFlashLight: android.widget.ImageView by lazy { findViewById(R.id.menuFlashLight) }
    private val menuRatio: View by lazy { findViewById(R.id.menuRatio) }
    private val menuSelfie: View by lazy { findViewById(R.id.menuSelfie) }
    private val menuTimer: android.widget.ImageView by lazy { findViewById(R.id.menuTimer) }
    private val pbVideoProgress: android.widget.ProgressBar by lazy { findViewById(R.id.pbVideoProgress) }
    private val recordVideoImg: View by lazy { findViewById(R.id.recordVideoImg) }
    private val recordingImg: View by lazy { findViewById(R.id.recordingImg) }
    private val rlRec: View by lazy { findViewById(R.id.rlRec) }
    private val selectMusic: View by lazy { findViewById(R.id.selectMusic) }
    private val tvSeconds1: View by lazy { findViewById(R.id.tvSeconds1) }
    private val tvSeconds2: View by lazy { findViewById(R.id.tvSeconds2) }
    private val tvSeconds3: View by lazy { findViewById(R.id.tvSeconds3) }
    private val tvSeconds4: View by lazy { findViewById(R.id.tvSeconds4) }
    private val txtTimer: android.widget.TextView by lazy { findViewById(R.id.txtTimer) }
    private val txt_musicName: android.widget.TextView by lazy { findViewById(R.id.txt_musicName) }

    /**
     * The four selectors set recordMillis and vidProgress together and mark only their own label
     * selected: tvSeconds1 is 60 s, tvSeconds2 45 s, tvSeconds3 30 s and tvSeconds4 15 s, the
     * label initCamera selects at start.
     */
    private fun selectSixtySeconds(position: View) {
        recordMillis = 60000
        vidProgress = 60
        tvSeconds1.isSelected = true
        tvSeconds2.isSelected = false
        tvSeconds3.isSelected = false
        tvSeconds4.isSelected = false
    }

    private fun selectFortyFiveSeconds(position: View) {
        recordMillis = 45000
        vidProgress = 45
        tvSeconds1.isSelected = false
        tvSeconds2.isSelected = true
        tvSeconds3.isSelected = false
        tvSeconds4.isSelected = false
    }

    private fun selectThirtySeconds(position: View) {
        recordMillis = 30000
        vidProgress = 30
        tvSeconds1.isSelected = false
        tvSeconds2.isSelected = false
        tvSeconds3.isSelected = true
        tvSeconds4.isSelected = false
    }

    private fun selectFifteenSeconds(position: View) {
        recordMillis = 15000
        vidProgress = 15
        tvSeconds1.isSelected = false
        tvSeconds2.isSelected = false
        tvSeconds3.isSelected = false
        tvSeconds4.isSelected = true
    }

    /**
     * The library's answer comes back to onActivityResult under musicReqCode, which fills mediaUrl
     * and mediaName.
     */
    private fun onMusicClick(view: View) {
        isMusicSelected = true
        startActivityForResult(
            Intent(this, MusicLibraryDetails::class.java), musicReqCode
        )
    }

    private fun onRecordClick(view: View) {

        // In video mode a tap pauses a running recording, resumes a paused one, or otherwise
        // starts a new recording through toggleRecording.
        if (!HomeActivity.isPhotoCapture) {
            if (camera.isTakingVideo() || camera.isVideoPaused()) {
                if (camera.isTakingVideo()) {
                    camera.setMode(Mode.VIDEO)
                    camera.pauseVideo()
                } else if (camera.isVideoPaused()) {
                    camera.setMode(Mode.VIDEO)
                    camera.resumeVideo()
                } else {
                    toggleRecording()
                }
            } else {
                // Only a fresh start waits for the self-timer; pause and resume always act at
                // once.
                when (timerMode) {
                    3 -> {
                        object : CountDownTimer(3000, 1000) {
                            override fun onFinish() {
                                txtTimer.visibility = View.GONE
                                toggleRecording()
                            }

                            override fun onTick(millisUntilFinished: Long) {
                                txtTimer.visibility = View.VISIBLE
                                // Shows whole seconds left, truncated: with 2999 ms remaining the
                                // label shows 2.
                                txtTimer.text = (millisUntilFinished / 1000).toString()
                            }

                        }.start()
                    }
                    10 -> {
                        object : CountDownTimer(10000, 1000) {
                            override fun onFinish() {
                                txtTimer.visibility = View.GONE
                                toggleRecording()
                            }

                            override fun onTick(millisUntilFinished: Long) {
                                txtTimer.visibility = View.VISIBLE
                                txtTimer.text = (millisUntilFinished / 1000).toString()
                            }

                        }.start()
                    }
                    else -> {
                        toggleRecording()
                    }
                }
            }
        } else {
            // In photo mode the same self-timer choices delay takePicture, whose bytes arrive in
            // onPictureTaken.
            when (timerMode) {
                3 -> {
                    object : CountDownTimer(3000, 1000) {
                        override fun onFinish() {
                            txtTimer.visibility = View.GONE
                            camera.takePicture()
                        }

                        override fun onTick(millisUntilFinished: Long) {
                            txtTimer.visibility = View.VISIBLE
                            txtTimer.text = (millisUntilFinished / 1000).toString()
                        }

                    }.start()
                }
                10 -> {
                    object : CountDownTimer(10000, 1000) {
                        override fun onFinish() {
                            txtTimer.visibility = View.GONE
                            camera.takePicture()
                        }

                        override fun onTick(millisUntilFinished: Long) {
                            txtTimer.visibility = View.VISIBLE
                            txtTimer.text = (millisUntilFinished / 1000).toString()
                        }

                    }.start()
                }
                else -> {
                    camera.takePicture()
                }
            }
        }
    }

    private fun onFlashClick(view: View) {
        // Flash cannot be changed while a recording runs.
        if (camera.isTakingVideo()) {
            return
        }
        // Photo mode cycles AUTO, ON, OFF and back to AUTO. Video mode only toggles between OFF
        // and TORCH, so a video-mode flash in any other state stays as it is. The icon is changed
        // together with each state.
        if (HomeActivity.isPhotoCapture) {
            when (camera.getFlash()) {
                Flash.AUTO -> {
                    camera.setFlash(Flash.ON)
                    menuFlashLight.setImageDrawable(resources.getDrawable(R.drawable.ic_flash_on_black_24dp))
                }
                Flash.ON -> {
                    camera.setFlash(Flash.OFF)
                    menuFlashLight.setImageDrawable(resources.getDrawable(R.drawable.ic_flash_off_black_24dp))
                }
                Flash.OFF -> {
                    camera.setFlash(Flash.AUTO)
                    menuFlashLight.setImageDrawable(resources.getDrawable(R.drawable.ic_flash_auto_black_24dp))
                }
                else -> {
                }
            }
        } else {
            when (camera.getFlash()) {
                Flash.OFF -> {
                    camera.setFlash(Flash.TORCH)
                    menuFlashLight.setImageDrawable(resources.getDrawable(R.drawable.ic_flash_on_black_24dp))
                }
                Flash.TORCH -> {
                    camera.setFlash(Flash.OFF)
                    menuFlashLight.setImageDrawable(resources.getDrawable(R.drawable.ic_flash_off_black_24dp))
                }
                else -> {
                }
            }
        }
    }

    /**
     * Opens the system picker for images or for videos to match the current mode; the choice
     * returns under galleryRequestCode.
     */
    private fun onUploadClick(view: View) {
        if (camera.isTakingVideo()) {
            return
        }
        if (HomeActivity.isPhotoCapture) {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.type = "image/*"
            startActivityForResult(intent, galleryRequestCode)

        } else {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.type = "video/*"
            startActivityForResult(intent, galleryRequestCode)
        }
    }

    /**
     * Builds the exit confirmation unless recording runs or the dialog is already up. It cannot be
     * cancelled by an outside touch or by Back, so only its two buttons close it.
     */
    private fun onCloseClick(view: View) {
        if (camera.isTakingVideo()) {
            return
        }
        if (dialog != null && dialog!!.isShowing) {
            return
        }

        dialog = Dialog(this)
        dialog!!.setContentView(R.layout.dialog_close_camera)
        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.setCancelable(false)
        dialog!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog!!.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val cancel: AppCompatTextView = dialog!!.findViewById(R.id.txt_camera_cancel)
        val exit: AppCompatTextView = dialog!!.findViewById(R.id.txt_camera_exit)
        cancel.setOnClickListener { onCloseCancelClick(it) }
        exit.setOnClickListener { onCloseExitClick(it) }
        dialog!!.show()
    }

    /**
     * Reached only from the dialog's cancel button, so the dialog field is set by then.
     */
    private fun onCloseCancelClick(view: View) {
        dialog!!.dismiss()
    }

    private fun onCloseExitClick(view: View) {
        finish()
    }

    private fun onRatioClick(view: View) {
        if (camera.isTakingVideo())
            return
        // Cycles 9:16, 1:1, 3:4, 4:3, 16:9 and back to 9:16, e.g. "4:3" becomes "16:9".
        ratio = when (ratio) {
            "9:16" -> {
                "1:1"
            }
            "1:1" -> {
                "3:4"
            }
            "3:4" -> {
                "4:3"
            }
            "4:3" -> {
                "16:9"
            }
            "16:9" -> {
                "9:16"
            }
            else -> {
                ratio
            }
        }

    }

    private fun switchCamera(view: View) {
        if (camera.isTakingVideo()) {
            return
        }
        // toggleFacing returns the facing now in use, which is then set again explicitly; any
        // other value is ignored.
        when (camera.toggleFacing()) {
            Facing.BACK -> {
                camera.setFacing(Facing.BACK)
            }
            Facing.FRONT -> {
                camera.setFacing(Facing.FRONT)
            }
            else -> {
            }
        }
    }

    private fun onFilterClick(view: View) {
        if (camera.isTakingVideo()) {
            return
        }
        switchFilter()
    }

    private fun onTimerClick(view: View) {

        if (camera.isTakingVideo()) {
            return
        }
        // Cycles the self-timer 0, 3, 10 and back to 0 and shows the matching icon; any other
        // value leaves it unchanged.
        when (timerMode) {
            0 -> {
                timerMode = 3
                menuTimer.setImageDrawable(resources.getDrawable(R.drawable.ic_baseline_timer_3_24))
            }
            3 -> {
                timerMode = 10
                menuTimer.setImageDrawable(resources.getDrawable(R.drawable.ic_baseline_timer_10_24))
            }
            10 -> {
                timerMode = 0
                menuTimer.setImageDrawable(resources.getDrawable(R.drawable.ic_baseline_timer_off_24))
            }
            else -> {
            }
        }
    }


    /**
     * Opens the camera and sets picture or video mode with the controls that fit that mode. It
     * loads the newest gallery item into the thumbnail, wires every toolbar control and the record
     * button, and registers the listener that carries the photo and video flow.
     */
    fun initCamera() {

        camera.open()

        if (HomeActivity.isPhotoCapture) {
            camera.setMode(Mode.PICTURE)
            pbVideoProgress.visibility = View.GONE
            llSeconds.visibility = View.INVISIBLE
            selectMusic.visibility = View.INVISIBLE
            Glide.with(this).load(Utility.GetFirstGallaryImage(this, true)).into(imgGallery)
        } else {
            camera.setMode(Mode.VIDEO)
            pbVideoProgress.visibility = View.VISIBLE
            llSeconds.visibility = View.VISIBLE
            tvSeconds4.isSelected = true
            selectMusic.visibility = View.VISIBLE
            Glide.with(this).load(Utility.GetFirstGallaryImage(this, false)).into(imgGallery)
            // Forcing OFF here gives onFlashClick's OFF/TORCH toggle a known starting state in
            // video mode.
            camera.setFlash(Flash.OFF)
            menuFlashLight.setImageDrawable(resources.getDrawable(R.drawable.ic_flash_off_black_24dp))
        }

        menuSelfie.setOnClickListener { switchCamera(it) }
        selectMusic.setOnClickListener { onMusicClick(it) }
        menuFlashLight.setOnClickListener { onFlashClick(it) }
        menuClose.setOnClickListener { onCloseClick(it) }
        menuRatio.setOnClickListener { onRatioClick(it) }
        menuFilter.setOnClickListener { onFilterClick(it) }
        menuTimer.setOnClickListener { onTimerClick(it) }
        tvSeconds1.setOnClickListener { selectSixtySeconds(it) }
        tvSeconds2.setOnClickListener { selectFortyFiveSeconds(it) }
        tvSeconds3.setOnClickListener { selectThirtySeconds(it) }
        tvSeconds4.setOnClickListener { selectFifteenSeconds(it) }
        rlRec.setOnClickListener { onRecordClick(it) }
        llUpload.setOnClickListener { onUploadClick(it) }

        camera.setLifecycleOwner(this)
        // Only the picture and video callbacks do work; the other overrides just call super.
        camera.addCameraListener(object : com.otaliastudios.cameraview.myview.CameraListener() {

            override fun onCameraOpened(options: com.otaliastudios.cameraview.myview.CameraOptions) {
                super.onCameraOpened(options)
            }

            override fun onCameraClosed() {
                super.onCameraClosed()
            }

            override fun onCameraError(exception: com.otaliastudios.cameraview.myview.CameraException) {
                super.onCameraError(exception)
            }

            override fun onAutoFocusStart(point: PointF) {
                super.onAutoFocusStart(point)
            }

            override fun onAutoFocusEnd(successful: Boolean, point: PointF) {
                super.onAutoFocusEnd(successful, point)
            }

            override fun onExposureCorrectionChanged(newValue: Float, bounds: FloatArray, fingers: Array<PointF>?) {
                super.onExposureCorrectionChanged(newValue, bounds, fingers)
            }

            override fun onOrientationChanged(orientation: Int) {
                super.onOrientationChanged(orientation)
            }

            override fun onPictureTaken(result: com.otaliastudios.cameraview.myview.PictureResult) {
                super.onPictureTaken(result)

                // Photos go to the external files dir, then a folder named after the app name with
                // spaces removed, then Pictures, with a yyyyMMdd_HHmmss.jpg name.
                val photoDir = File(
                    getExternalFilesDir(null)?.absolutePath + File.separator + getString(
                        R.string.app_name
                    ).replace(" ", "")
                            + File.separator + "Pictures"
                )
                val photoPath = SimpleDateFormat("yyyyMMdd_HHmmss")
                photoFile = File(
                    photoDir.path + File.separator + photoPath.format(
                        Date()
                    ) + ".jpg"
                )
                // Creates the app folder first and then Pictures, one level each, because mkdir
                // does not create parents. A createNewFile failure is only logged.
                if (!photoFile.parentFile.parentFile.exists()) photoFile.parentFile.parentFile.mkdir()
                if (!photoFile.parentFile.exists()) photoFile.parentFile.mkdir()
                if (!photoFile.exists()) {
                    try {
                        photoFile.createNewFile()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
                try {
                    // With append set to false, any file of the same name is overwritten with the
                    // new picture bytes.
                    val outputStream = FileOutputStream(photoFile, false)
                    outputStream.write(result.getData())
                    outputStream.flush()
                    outputStream.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Index 0 makes 1:1 the first aspect ratio choice, and quality 40 sets the
                // compression of the cropped JPEG. The output always goes to the same cache file
                // name, so each crop replaces the last one. The result returns under
                // UCrop.REQUEST_CROP.
                var options = UCrop.Options()
                options.setToolbarCancelDrawable(R.drawable.ic_back)
                options.setToolbarColor(getColor(R.color.colorBlack))
                options.setAspectRatioOptions(
                    0,
                    AspectRatio("1:1", 1f, 1f),
                    AspectRatio("3:4", 3f, 4f),
                    AspectRatio("2:3", 2f, 3f),
                    AspectRatio("16:9", 16f, 9f)
                )
                options.setCompressionQuality(40)
                UCrop.of(
                    Uri.fromFile(File(photoFile.absolutePath)),
                    Uri.fromFile(File(this@Camera.cacheDir, "destinationFileName.jpg"))
                )
                    .withOptions(options)
                    .start(this@Camera)

            }

            // After the recording stops, the idle controls come back and the Done/Delete layout is
            // shown.
            override fun onVideoRecordingEnd() {
                super.onVideoRecordingEnd()
                menuClose.visibility = View.VISIBLE
                llMenuOptions.visibility = View.GONE
                llSeconds.visibility = View.VISIBLE
                selectMusic.visibility = View.VISIBLE
                llUpload.visibility = View.VISIBLE
                pbVideoProgress.visibility = View.GONE
                doneLayout.visibility = View.VISIBLE
            }

            // A pause silences the music, cancels the progress timer and saves how far the bar
            // got. Done and Delete are rewired here: Done sets isDonePressed and stops the video
            // so onVideoTaken goes on, and Delete recreates the activity, which drops the
            // recording and all field state.
            override fun onVideoRecordingPaused() {
                super.onVideoRecordingPaused()
                pauseSong2()
                recordingImg.visibility = View.GONE
                llMenuOptions.visibility = View.GONE
                menuClose.visibility = View.VISIBLE
                llSeconds.visibility = View.VISIBLE
                selectMusic.visibility = View.VISIBLE
                llUpload.visibility = View.VISIBLE
                pbVideoProgress.visibility = View.GONE
                doneLayout.visibility = View.VISIBLE
                // Read before the timer is cancelled; it equals the number of one-second ticks
                // counted so far.
                pausedProgress = pbVideoProgress.progress
                if (videoTimer != null) {
                    videoTimer.cancel()
                }
                actionSaveFile.setOnClickListener {
                    isDonePressed = true
                    isProgressing = true
                    camera.stopVideo()
                }
                deleteAction.setOnClickListener {
                    recreate()
                }
            }

            override fun onVideoRecordingResumed() {
                super.onVideoRecordingResumed()
                var i = pausedProgress
                recordingImg.visibility = View.VISIBLE
                menuClose.visibility = View.GONE
                llMenuOptions.visibility = View.GONE
                llSeconds.visibility = View.GONE
                selectMusic.visibility = View.GONE
                llUpload.visibility = View.GONE
                pbVideoProgress.visibility = View.VISIBLE
                doneLayout.visibility = View.GONE

                // The new timer runs only for the time left and counts on from the saved value.
                // For example, with 30000 ms chosen and pausedProgress 12, it runs 18000 ms and
                // the bar goes on from 12 toward 30.
                videoTimer = object : CountDownTimer(
                    recordMillis.toLong() - pausedProgress * 1000L,
                    1000
                ) {
                    override fun onTick(millisUntilFinished: Long) {
                        i++
                        pbVideoProgress.progress = i
                    }

                    // Reaching the end acts like the stop branch of toggleRecording: the music is
                    // released, the bar is reset and the video is stopped.
                    override fun onFinish() {
                        isProgressing = true
                        releaseMediaPlayer()
                        pbVideoProgress.clearAnimation()
                        pbVideoProgress.clearFocus()
                        pbVideoProgress.progress = 0
                        camera.stopVideo()
                    }

                }.start()

                // Music resumes from pausedSongPosition only after the new timer has started.
                resumeSong2()
            }

            override fun onVideoRecordingStart() {
                super.onVideoRecordingStart()
                menuClose.visibility = View.GONE
                llMenuOptions.visibility = View.GONE
                llSeconds.visibility = View.GONE
                selectMusic.visibility = View.GONE
                llUpload.visibility = View.GONE
                pbVideoProgress.visibility = View.VISIBLE
                doneLayout.visibility = View.GONE

            }

            override fun onVideoTaken(result: com.otaliastudios.cameraview.myview.VideoResult) {
                super.onVideoTaken(result)
                // Once the video file is final, the save action is set to go on with it in one of
                // three ways, chosen by mediaUrl.
                camera.setFlash(Flash.OFF)
                pbVideoProgress.clearAnimation()
                pbVideoProgress.progress = 0
                pbVideoProgress.invalidate()
                pbVideoProgress.clearFocus()
                actionSaveFile.setOnClickListener {
                    // A remote track is downloaded by AudioDownloadTask into the Download folder
                    // and then muxed. The extension comes from the last dot in the URL, e.g. .mp3
                    // for a URL ending in song.mp3.
                    if (mediaUrl.isNotEmpty() && mediaUrl.startsWith("http")) {

                        val outputPath = getFileName()
                        val audioFile = getAudioFile(
                            mediaName,
                            mediaUrl.substring(mediaUrl.lastIndexOf("."))
                        )
                        val task = AudioDownloadTask(
                            this@Camera,
                            audioFile!!,
                            result.getFile().absolutePath,
                            outputPath!!
                        )
                        task.execute(mediaUrl)

                    } else if (mediaUrl.isNotEmpty()) {
                        val outputPath = getFileName()
                        val command = Utility.getMuxAudioCmd(result.getFile().absolutePath, mediaUrl, outputPath)
                        execFFmpegBinary(command, true, result.getFile().absolutePath, mediaUrl, outputPath)
                    } else {
                        TrimVideo
                            .activity(result.getFile().absolutePath)
                            .setHideSeekBar(true)
                            .setTrimType(TrimMode.MIN_MAX_DURATION)
                            .setMinToMax(15, 60)
                            .start(this@Camera)
                    }
                }
                deleteAction.setOnClickListener {
                    recreate()
                }
                // When Done was tapped during a pause, that tap caused the stop that led here, so
                // the new save action runs at once.
                if (isDonePressed) {
                    actionSaveFile.performClick()
                }
            }

            override fun onZoomChanged(newValue: Float, bounds: FloatArray, fingers: Array<PointF>?) {
                super.onZoomChanged(newValue, bounds, fingers)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result without an Intent is ignored, whatever its request code.
        if (data == null) {
            return
        }
        if (requestCode == galleryRequestCode) {
            if (resultCode == RESULT_OK) {
                try {
                    val uri: Uri? = data.data
                    val fileUtils = FileUtils()
                    // The content URI is resolved to a file path through FileUtils; if that file
                    // does not exist, only a toast is shown.
                    val fileName = fileUtils.getPath(this, uri!!)
                    var originalFile = File(fileName!!)
                    if (originalFile.exists()) {
                        // The picker was opened for images or videos by the same flag.
                        if (HomeActivity.isPhotoCapture) {
                            var options = UCrop.Options()
                            options.setToolbarCancelDrawable(R.drawable.ic_back)
                            options.setAspectRatioOptions(
                                0,
                                AspectRatio("1:1", 1f, 1f),
                                AspectRatio("3:4", 3f, 4f),
                                AspectRatio("2:3", 2f, 3f),
                                AspectRatio("16:9", 16f, 9f)
                            )
                            options.setCompressionQuality(40)
                            UCrop.of(
                                Uri.fromFile(File(originalFile.absolutePath)),
                                Uri.fromFile(File(this@Camera.cacheDir, "destinationFileName.jpg"))
                            )
                                .withOptions(options)
                                .start(this@Camera)

                        } else {

                            // The path is resolved again from the same URI and passed to the
                            // trimmer with the same 15 to 60 second limits as a recording.
                            val fileName_ = FileUtils().getPath(this, uri)
                            TrimVideo
                                .activity(fileName_)
                                .setHideSeekBar(true)
                                .setTrimType(TrimMode.MIN_MAX_DURATION)
                                .setMinToMax(15, 60)
                                .start(this@Camera)

                        }
                    } else {
                        Toast.makeText(this, "file not found", Toast.LENGTH_LONG).show()
                    }
                } catch (e: URISyntaxException) {
                    e.printStackTrace()
                }
            }
        } else if (requestCode == UCrop.REQUEST_CROP && resultCode != UCrop.RESULT_ERROR) {
            // A successful crop is resolved to a file, and that file is opened in
            // EditImageActivity with the story flag copied from HomeActivity.
            if (resultCode == RESULT_OK) {
                val resultUri = UCrop.getOutput(data)

                val fileUtils = FileUtils()
                val fileName = fileUtils.getPath(this, resultUri!!)
                var originalFile = File(fileName!!)
                if (originalFile.exists()) {
                    val intent = Intent(this, EditImageActivity::class.java)
                    intent.putExtra("SELECTED_PHOTO", originalFile.absolutePath)
                    intent.putExtra("IS_STORY", HomeActivity.isStory)

                    startActivity(intent)
                }
            }
        } else if (requestCode == UCrop.REQUEST_CROP && resultCode == UCrop.RESULT_ERROR) {
            // The crop error travels inside the result Intent and is logged with it.
            Log.e("TAG", "Crop failed", UCrop.getError(data))
            Toast.makeText(this, "Crop failed", Toast.LENGTH_SHORT).show()
        } else if (requestCode == 324) {
            // Results under request code 324 are read as a trimmed video path and passed to
            // EditVideoActivity together with the story flag.
            val v = TrimVideo.getTrimmedVideoPath(data)
            Log.d("TAG", "Trimmed path:: $v")

            val intent = Intent(this, EditVideoActivity::class.java)
            intent.putExtra("video_path", v)
            intent.putExtra("IS_STORY", HomeActivity.isStory)
            startActivity(intent)
        } else if (requestCode == musicReqCode && resultCode == RESULT_OK) {
            // Both extras must be present, since the !! on either throws if it is missing. The
            // name is shown in the marquee label.
            mediaUrl = data.getStringExtra("mediaUrl")!!
            mediaName = data.getStringExtra("mediaName")!!
            txt_musicName.text = mediaName
            Log.e("media_url232 ", mediaUrl.toString())
        }
    }

    /**
     * Back never closes the screen directly. It is ignored while recording or while the dialog is
     * up, and otherwise it shows the same exit confirmation as the close button.
     */
    override fun onBackPressed() {
        if (camera.isTakingVideo()) {
            return
        }
        if (dialog != null && dialog!!.isShowing) {
            return
        }

        dialog = Dialog(this)
        dialog!!.setContentView(R.layout.dialog_close_camera)
        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.setCancelable(false)
        dialog!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog!!.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val cancel: AppCompatTextView = dialog!!.findViewById(R.id.txt_camera_cancel)
        val exit: AppCompatTextView = dialog!!.findViewById(R.id.txt_camera_exit)
        cancel.setOnClickListener { dialog!!.dismiss() }
        exit.setOnClickListener { finish() }
        dialog!!.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera)
        // Camera, audio and storage permissions are asked for together. initCamera runs only when
        // all four are granted and the camera is not open yet, so after a denial the controls stay
        // unwired.
        Dexter.withContext(this).withPermissions(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
        ).withListener(object : MultiplePermissionsListener {
            override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                if (report.areAllPermissionsGranted()) {
                    if (!camera.isOpened()) {
                        initCamera()
                    }
                } else {
                    Toast.makeText(
                        applicationContext,
                        "Permissions are not granted!",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            override fun onPermissionRationaleShouldBeShown(
                permissions: List<PermissionRequest>,
                token: PermissionToken
            ) {
                // Goes on to the system prompt without showing any explanation of its own.
                token.continuePermissionRequest()
            }
        }).check()

        // A marquee TextView scrolls only while it is selected.
        txt_musicName.isSelected = true
        if (intent.extras != null) {
            Log.i("media_url232 ", intent.getStringExtra("mediaUrl").toString())
            // A caller passing photoSelected "yes" hides the music button. From the intent, only
            // the label text is taken here.
            if (intent.getStringExtra("photoSelected").equals("yes")) {
                selectMusic.visibility = View.GONE
            } else {
                selectMusic.visibility = View.VISIBLE
            }
            txt_musicName.text = intent.getStringExtra("mediaName")
            txt_musicName.ellipsize = TextUtils.TruncateAt.MARQUEE
            txt_musicName.isSelected = true
        }
    }

    /**
     * Releases the music player and destroys the camera view when the activity ends.
     */
    override fun onDestroy() {
        super.onDestroy()
        releaseMediaPlayer()
        if (camera.isOpened()) camera.destroy()
    }

    override fun onPause() {
        super.onPause()
        // The camera is closed on every pause of the activity.
        if (camera.isOpened()) camera.close()

    }

    /**
     * One player for the chosen track. playSong2 creates it, and the pause, resume and release
     * helpers share it.
     */
    private var mediaPlayer: MediaPlayer? = null

    /**
     * Pauses the player if it is playing, then resets and releases it. The reference itself is
     * kept, and any exception is only printed.
     */
    fun releaseMediaPlayer() {
        try {
            mediaPlayer?.run {
                try {
                    if (isPlaying)
                        pause()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                reset()
                release()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Saves the position in milliseconds before pausing, so resumeSong2 can seek back to it.
     * Nothing happens when no track is playing.
     */
    fun pauseSong2() {
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer!!.isPlaying) {
                    pausedSongPosition = mediaPlayer!!.currentPosition
                    mediaPlayer!!.pause()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Any earlier player is released first. MediaPlayer.prepare() is synchronous, so for an http
     * link the calling thread waits while the source is prepared.
     */
    fun playSong2(link: String) {
        try {
            releaseMediaPlayer()
            mediaPlayer = MediaPlayer()
            mediaPlayer?.setDataSource(link)
            mediaPlayer?.prepare()
            mediaPlayer?.setOnPreparedListener { mediaPlayer!!.start() }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Seeks to the saved position and starts playing; pausedSongPosition stays 0 until a pause has
     * stored a value.
     */
    fun resumeSong2() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer!!.seekTo(pausedSongPosition)
                mediaPlayer!!.start()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Starts a new recording with a progress countdown, or stops the running one.
    private fun toggleRecording() {
        if (isProgressing) {
            // Cleared first, so the next call, or a check by other code, treats a recording as
            // running.
            isProgressing = false

            recordVideoImg.visibility = View.VISIBLE
            // Progress counts whole seconds: the maximum is vidProgress, and each one-second tick
            // adds 1, so the bar moves toward 15 for a 15000 ms recording.
            pbVideoProgress.max = vidProgress
            var i = 0
            recordingImg.visibility = View.VISIBLE
            llMenuOptions.visibility = View.GONE
            videoTimer = object : CountDownTimer(recordMillis.toLong(), 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    i++
                    pbVideoProgress.progress = i
                }

                override fun onFinish() {
                    isProgressing = true
                    releaseMediaPlayer()
                    pbVideoProgress.clearAnimation()
                    pbVideoProgress.clearFocus()
                    pbVideoProgress.progress = 0
                    camera.stopVideo()
                }

            }.start()

            // Videos go under the internal filesDir, then a folder named after the app name with
            // spaces removed, then Video, with a yyyyMMdd_HHmmss.mp4 name. Any missing folders are
            // created first.
            var videoDir = File(
                filesDir.absolutePath + File.separator + getString(
                    R.string.app_name
                ).replace(" ", "")
                        + File.separator + "Video"
            )
            var videoPath = SimpleDateFormat("yyyyMMdd_HHmmss")
            videoFile = File(videoDir.absolutePath + File.separator + videoPath.format(Date()) + ".mp4")
            if (!videoFile.parentFile.parentFile.exists()) videoFile.parentFile.parentFile.mkdirs()
            if (!videoFile.parentFile.exists()) videoFile.parentFile.mkdirs()
            if (!videoFile.exists()) {
                try {
                    videoFile.createNewFile()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            // The duration goes to the camera both as its maximum and in takeVideo, next to the
            // timer that also calls stopVideo.
            camera.setVideoMaxDuration(recordMillis)
            // Music starts just before the capture, and only when a track was chosen.
            if (mediaUrl.isNotEmpty()) {
                playSong2(mediaUrl)
            }
            camera.takeVideo(videoFile, recordMillis)

        } else {
            // The stop branch resets the flag and the bar, releases the music, and stops the
            // camera, which leads to onVideoRecordingEnd and onVideoTaken.
            isProgressing = true
            releaseMediaPlayer()
            pbVideoProgress.clearAnimation()
            pbVideoProgress.clearFocus()
            pbVideoProgress.progress = 0
            camera.stopVideo()
        }
    }

    private fun switchFilter() {
        // Filters work only with a GL_SURFACE preview; with any other preview the tap does
        // nothing.
        if (camera.getPreview() !== Preview.GL_SURFACE) {
            return
        }
        // The index wraps around: after the last filter it goes back to 0, the first entry of
        // Filters.values().
        if (camerafilterIndex < filters.size - 1) {
            camerafilterIndex++
        } else camerafilterIndex = 0
        val filterClass = filters[camerafilterIndex]
        camera.setFilter(filterClass.newInstance())
    }

    // Timestamped output path for the muxed video.
    private fun getFileName(): String? {
        // Builds Download/mux_video_ plus year_month_day_hour_minute_second plus .mp4 in the app's
        // external files dir. Calendar.MONTH is zero-based, so January appears as 0, and no field
        // is zero-padded.
        val externalFilesDir: File = this.getExternalFilesDir("Download")!!
        val outputFilePath: String = externalFilesDir.getPath()
        val `instance` = Calendar.getInstance()
        val date: String = `instance`[Calendar.YEAR].toString() + "_" + `instance`[Calendar.MONTH] + "_" + `instance`[Calendar.DAY_OF_MONTH] + "_" + `instance`[Calendar.HOUR_OF_DAY] + "_" + `instance`[Calendar.MINUTE] + "_" + `instance`[Calendar.SECOND]
        val outputFileName = outputFilePath + File.separator + "mux_video_" + date + ".mp4"
        return outputFileName
    }

    private fun getAudioFile(filename: String, fileExtension: String): File? {
        val externalFilesDir: File = this.getExternalFilesDir("Download")!!
        val outputFilePath: String = externalFilesDir.getPath()
        val `instance` = Calendar.getInstance()
        val date: String = `instance`[Calendar.YEAR].toString() + "_" + `instance`[Calendar.MONTH] + "_" + `instance`[Calendar.DAY_OF_MONTH] + "_" + `instance`[Calendar.HOUR_OF_DAY] + "_" + `instance`[Calendar.MINUTE] + "_" + `instance`[Calendar.SECOND]

        // The name is mediaName, then the same date stamp, then the extension. Every path
        // separator becomes '_' so the file stays directly in Download, e.g. a name a/b with .mp3
        // gives a_b followed by the stamp and .mp3.
        val audioFileName = (filename + date + fileExtension).replace(File.separatorChar, '_').replace('/', '_')
        return File(outputFilePath + File.separator + audioFileName)
    }

    // Downloads the selected audio track, then muxes it into the recorded video.
    class AudioDownloadTask(val context: Context, private val outputFile: File, private val inputVideoPath: String, private val outputVideoPath: String) : AsyncTask<String?, Void?, String>() {
        /**
         * Created on the UI thread in onPreExecute, before doInBackground runs, and kept until
         * muxing ends or fails.
         */
        lateinit var progressDialog: MaterialDialog
        override fun onPreExecute() {
            super.onPreExecute()
            progressDialog = MaterialDialog.Builder(context)
                    .content(R.string.msg_dialog)
                    .progress(true, 100)
                    .cancelable(false)
                    .show()
        }

        /**
         * Reads the whole response of the first URL argument into memory, writes it to outputFile
         * and returns that file's path.
         */
        override fun doInBackground(vararg lnk: String?): String {
            try {
                val url = URL(lnk[0])

                // create the new connection
                val urlConnection = url.openConnection()

                val totalSize = urlConnection.contentLength

                val input = DataInputStream(url.openStream())
                // Read to the end: the server may not tell the length (totalSize is then -1).
                val inputData = input.use { it.readBytes() } //don't need open network connection anymore

                // now write those bytes into a file
                val output = DataOutputStream(FileOutputStream(outputFile))

                output.use {
                    it.write(inputData)
                    it.flush()
                }
                return outputFile.absolutePath
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // Reached only after an I/O failure. Unit.toString() never equals the absolute file
            // path, so onPostExecute treats this result as a failed download.
            return Unit.toString()
        }

        override fun onPostExecute(file: String?) {
            super.onPostExecute(file)
            // Success is detected by comparing the result with the expected path; any other value
            // dismisses the dialog and shows a toast.
            if (file != outputFile.absolutePath) {
                if (progressDialog.isShowing) {
                    progressDialog.dismiss()
                }
                Toast.makeText(context, "Failed to download audio", Toast.LENGTH_SHORT).show()
                return
            }
            // Muxing uses the downloaded file as the audio input and goes through runMux on a new
            // thread.
            val cmdV: Array<String> = Utility.getMuxAudioCmd(inputVideoPath, outputFile.absolutePath, outputVideoPath)
            runMux(cmdV, true, inputVideoPath, outputFile.absolutePath, outputVideoPath)
        }

        private fun runMux(cmd: Array<String>, hasAudio: Boolean, vidPath: String, audioPath: String, outPath: String) {
            try {
                // FFmpeg runs off the UI thread. The thread ends after runMuxFinished, which may
                // start one more thread for the retry.
                Thread { runMuxFinished(cmd, this, outPath, hasAudio, vidPath, audioPath) }.start()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        private fun runMuxFinished(cmd: Array<String>, muxVideosTask: AudioDownloadTask, outPath: String, hasAudio: Boolean, vidPath: String, audioPath: String) {
            // FFmpeg.execute blocks this thread until the command ends and then returns its return
            // code.
            val rc: Int = FFmpeg.execute(cmd)
            if (rc == RETURN_CODE_SUCCESS) {
                progressDialog.dismiss()

                // The muxed output goes to the trimmer. The cast holds because the only
                // construction of this task, in onVideoTaken, passes the Camera activity.
                TrimVideo.activity(outPath)
                        .setHideSeekBar(true)
                        .setTrimType(TrimMode.MIN_MAX_DURATION)
                        .setMinToMax(15, 60)
                        .start(context as Camera)
            } else if (rc == RETURN_CODE_CANCEL) {
                TrimLog.log("Command cancelled")
                if (progressDialog.isShowing) {
                    progressDialog.dismiss()
                }
            } else if (!hasAudio) {
                // With hasAudio false this is the second failed attempt, so it ends with a toast
                // posted to the UI thread.
                if (progressDialog.isShowing) {
                    progressDialog.dismiss()
                }
                context.runOnUiThread { Toast.makeText(context, "Failed to mux", Toast.LENGTH_SHORT).show() }
            } else {
                // A failed first attempt deletes any partial output and runs once more with
                // hasAudio false, so at most two attempts are made.
                val fileToRemove = File(outPath)
                if (fileToRemove.exists()) {
                    fileToRemove.delete()
                }
                val cmdV: Array<String> = Utility.getMuxAudioCmd(vidPath, audioPath, outPath)
                runMux(cmdV, false, vidPath, audioPath, outPath)
            }
        }

        private fun getOutputPath(): String? {
            val externalFilesDir: File? = context.getExternalFilesDir("Download")
            val outputFilePath: String = externalFilesDir!!.getPath()
            val `instance` = Calendar.getInstance()
            val date: String = `instance`[Calendar.YEAR].toString() + "_" + `instance`[Calendar.MONTH] + "_" + `instance`[Calendar.DAY_OF_MONTH] + "_" + `instance`[Calendar.HOUR_OF_DAY] + "_" + `instance`[Calendar.MINUTE] + "_" + `instance`[Calendar.SECOND]
            val outputFileName = outputFilePath + File.separator + "mux_video_" + date + ".mp4"
            return outputFileName
        }
    }

    /**
     * Starts the local-audio mux on a worker thread, so the FFmpeg call never blocks the UI
     * thread.
     */
    private fun execFFmpegBinary(command: Array<String>, hasAudio: Boolean, vidPath: String, audioPath: String, outPath: String?) {
        try {
            Thread { runMuxCommand(command, hasAudio, vidPath, audioPath, outPath) }.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // On failure with audio, retries once with a plain mux command before giving up.
    private fun runMuxCommand(cmd: Array<String>, hasAudio: Boolean, vidPath: String, audioPath: String, outPath: String?) {
        // Blocks this worker thread until FFmpeg ends. On success the activity's dialog field is
        // dismissed if set, and the output goes to the trimmer.
        val rc: Int = FFmpeg.execute(cmd)
        if (rc == RETURN_CODE_SUCCESS) {
            if (dialog != null) {
                dialog!!.dismiss()
            }
            TrimVideo.activity(outPath)
                    .setHideSeekBar(true)
                    .setTrimType(TrimMode.MIN_MAX_DURATION)
                    .setMinToMax(15, 60).start(this@Camera)


        } else if (rc == RETURN_CODE_CANCEL) {
            TrimLog.log("Command cancelled")
            if (dialog != null && dialog!!.isShowing) {
                dialog!!.dismiss()
            }

        } else if (!hasAudio) {
            if (dialog != null && dialog!!.isShowing) {
                dialog!!.dismiss()
            }
            runOnUiThread { showMuxError() }
        } else {
            // Deletes any partial output before the single retry, which goes through
            // execFFmpegBinary on a new thread with hasAudio false.
            val fileToRemove = File(outPath)
            if (fileToRemove.exists()) {
                fileToRemove.delete()
            }
            val cmdV: Array<String> = Utility.getMuxAudioCmd(vidPath, audioPath, outPath)
            execFFmpegBinary(cmdV, false, vidPath, audioPath, outPath)
        }
    }

    private fun showMuxError() {
        // Reached through runOnUiThread, because a Toast must be shown from a thread with a Looper
        // such as the UI thread.
        Toast.makeText(this, "Failed to mux", Toast.LENGTH_SHORT).show()
    }


}
