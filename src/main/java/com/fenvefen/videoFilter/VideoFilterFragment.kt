/*
 * Lets the user preview a video under a chosen filter, then export it with that filter into a new
 * MP4. Fragment arguments supply the source path and a story flag, and onViewCreated derives the
 * output path and fills a horizontal strip with 33 filter entries whose taps call onFilterClick.
 * Each onResume builds a fresh player and preview view, and each onPause releases them, so the
 * player exists only while the fragment is resumed. The filterIndex picked in preview is reused at
 * export, where Mp4Composer writes the file and a successful result is handed to PostActivity.
 */
package com.fenvefen.videoFilter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvefen.R
import com.fenvefen.activity.post.PostActivity
import com.daasuu.epf.EPlayerView
import com.daasuu.mp4compose.FillMode
import com.daasuu.mp4compose.Rotation
import com.daasuu.mp4compose.VideoFormatMimeType
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import java.io.File

/**
 * Receives filter taps from FilterAdapter through OnFilterClickListener and applies them to the
 * live preview.
 */
class VideoFilterFragment : Fragment(), OnFilterClickListener {

    private var player: SimpleExoPlayer? = null
    /**
     * Starts at 0, so exporting without tapping any filter uses the first entry of
     * ExportFilterList.
     */
    private var filterIndex: Int = 0
    lateinit var ePlayerView: EPlayerView
    private lateinit var filepath: String
    private lateinit var filterFilepath: String
    private lateinit var filename: String
    private lateinit var mAppName: String
    /**
     * Read from the arguments and passed unchanged to PostActivity as "IS_STORY".
     */
    private var isStory = false
    private lateinit var mAppPath: File

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.fragment_preview_filter, container, false)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mAppName = getString(R.string.app_name)
        mAppPath = File(activity?.filesDir?.absolutePath, mAppName)

        // Both arguments are required. A missing Bundle or a missing "video_path" makes the !!
        // throw while the view is being created.
        isStory = arguments?.getBoolean("IS_STORY", false)!!
        filepath = arguments?.getString("video_path")!!
        Log.e("File from crop", filepath)
        // Keeps the text after the last slash. "/x/clip.mp4" gives "clip.mp4", and a path with no
        // slash gives lastIndexOf -1 + 1 = 0, which keeps the whole string.
        filename = filepath.substring(filepath.lastIndexOf("/") + 1)
        // Output goes beside the app's folder under filesDir. For "clip.mp4" this is
        // "<filesDir>/<app_name>/MP4_clip.mp4", so exporting the same source twice targets the
        // same file.
        filterFilepath = "$mAppPath" + "/" + "MP4_" + filename
        setHasOptionsMenu(true)

        // Asset paths handed to FilterAdapter. A tap reports the entry's position as filterIndex,
        // and that position also selects from FilterList and ExportFilterList.
        val list = arrayListOf<String>().also {
            it.addAll(
                listOf(
                    "acv/F1.acv",
                    "acv/F2.acv",
                    "acv/F3.acv",
                    "acv/F4.acv",
                    "acv/F5.acv",
                    "acv/F6.acv",
                    "acv/F7.acv",
                    "acv/F8.acv",
                    "acv/F9.acv",
                    "acv/F10.acv",
                    "acv/F11.acv",
                    "acv/F12.acv",
                    "acv/F13.acv",
                    "acv/F14.acv",
                    "acv/F15.acv",
                    "acv/F16.acv",
                    "acv/F17.acv",
                    "acv/F18.acv",
                    "acv/F19.acv",
                    "acv/F20.acv",
                    "acv/F21.acv",
                    "acv/F22.acv",
                    "acv/F23.acv",
                    "acv/F24.acv",
                    "acv/F25.acv",
                    "acv/F26.acv",
                    "acv/F27.acv",
                    "acv/F28.acv",
                    "acv/F29.acv",
                    "acv/F30.acv",
                    "acv/F31.acv",
                    "acv/F32.acv",
                    "acv/F33.acv"
                )
            )
        }

        val filterAdapter = FilterAdapter(
            this,
            filepath,
            list
        )

        view.findViewById<RecyclerView>(R.id.filterRecyclerView).apply {
            isNestedScrollingEnabled = false
            // A span count of 1 with horizontal orientation lays the filters out as a single
            // scrolling row.
            layoutManager =
                GridLayoutManager(context, 1, RecyclerView.HORIZONTAL, false)
            adapter = filterAdapter
            onFlingListener = null

            filterAdapter.notifyDataSetChanged()
        }

        view.findViewById<TextView>(R.id.exportButton).setOnClickListener { onExportButtonClick(it) }

        view.findViewById<ImageView>(R.id.backButton).setOnClickListener {
            onCloseClick(it)
        }

    }

    /**
     * initPlayer must run first, because setupPlayerView attaches the player it just created to a
     * new EPlayerView.
     */
    override fun onResume() {
        super.onResume()
        initPlayer()
        setupPlayerView()
    }

    /**
     * Undoes onResume, so the next resume starts again with a new player and view.
     */
    override fun onPause() {
        super.onPause()
        releasePlayer()
    }

    /**
     * Only the preview changes here. The stored index is read again at export, where it selects
     * from ExportFilterList.
     */
    override fun onFilterClick(view: View, filterIndex: Int) {
        this.filterIndex = filterIndex
        ePlayerView.setGlFilter(
            FilterList.createFilter(
                FilterList.getFilters()[this.filterIndex],
                context
            )
        )
    }

    /**
     * Builds a progressive source by parsing the local path as a Uri. The user agent is built from
     * the app name.
     */
    private fun buildMediaSource(url: String, context: Context?): MediaSource {
        val dataSourceFactory =
            DefaultDataSourceFactory(
                requireContext(), Util.getUserAgent(
                    requireContext(), mAppName
                )
            )
        return ProgressiveMediaSource.Factory(
            dataSourceFactory,
            DefaultExtractorsFactory()
        )
            .createMediaSource(MediaItem.fromUri(Uri.parse(url)))
    }

    private fun onExportButtonClick(view: View) {
        exportFilteredVideo()
    }

    /**
     * Assumes the fragment's context is its hosting Activity, which is then finished without
     * exporting.
     */
    private fun onCloseClick(view: View) {
        (context as Activity).finish()
    }

    /**
     * Relies on ePlayerView and player having been set by the preceding onResume.
     */
    private fun releasePlayer() {
        ePlayerView.onPause()
        player?.stop()
        player?.release()
    }

    // Renders the selected filter into a new MP4 and opens the post screen when done.
    private fun exportFilteredVideo() {
            if (!mAppPath.exists()) {
                mAppPath.mkdirs()
            }

        // The dialog has indeterminate progress and cannot be cancelled, so it stays until a
        // composer callback dismisses it. With no context it is null, and every dismiss becomes a
        // no-op.
        val dialog: com.afollestad.materialdialogs.MaterialDialog? = context?.let {
            com.afollestad.materialdialogs.MaterialDialog.Builder(it)
                .content(R.string.msg_dialog)
                .progress(true, 100)
                .cancelable(false)
                .show()
            }

            // Re-encodes the source as AVC at 540x960, fitting the frame inside while keeping its
            // aspect ratio, with the filter at filterIndex applied to every frame.
            com.daasuu.mp4compose.composer.Mp4Composer(
                filepath,
                filterFilepath
            )
                .rotation(Rotation.NORMAL)
                .size(540, 960)
                .fillMode(FillMode.PRESERVE_ASPECT_FIT)
                .videoFormatMimeType(VideoFormatMimeType.AVC)
                .filter(
                    ExportFilterList
                        .createFilter(
                            ExportFilterList.getFilters()[filterIndex],
                            context
                        )
                )
                .listener(object : com.daasuu.mp4compose.composer.Mp4Composer.Listener {
                    override fun onCanceled() {
                        dialog?.dismiss()
                        Log.d(mAppName, "onCanceled")
                    }

                    // The PostActivity is started only if the output file exists. Otherwise a
                    // toast is shown.
                    override fun onCompleted() {
                        Log.d(mAppName, "onCompleted() Filter : $filterFilepath")
                        dialog?.dismiss()
                        val file = File(filterFilepath)
                        if (file.exists()) {
                            Intent(requireActivity(), PostActivity::class.java).also {
                                it.putExtra("MY_FILE_VIDEO", file)
                                it.putExtra("MY_FILE_VIDEO_PATH", file.absolutePath)
                                it.putExtra("IS_STORY", isStory)
                                startActivity(it)
                            }
                            requireActivity().finish()
                        } else {
                            Toast.makeText(requireActivity(), "file not found", Toast.LENGTH_LONG).show()
                        }
                        // This runs in both branches, so after completion the host activity always
                        // finishes, whether or not the file was found.
                        activity?.finish()
                    }

                    // The value is scaled by 100 for the log, so 0.42 is logged as 42.0.
                    override fun onProgress(progress: Double) {
                        Log.d(mAppName, "onProgress Filter = " + progress * 100)
                    }

                    // Failure and cancellation only close the dialog and log. The user stays on
                    // this screen and can export again.
                    override fun onFailed(exception: Exception) {
                        dialog?.dismiss()
                        Log.e(mAppName, "onFailed() Filter", exception)
                    }
                }).start()
    }

    /**
     * Runs on every resume. Each call creates a new EPlayerView bound to the player from
     * initPlayer.
     */
    private fun setupPlayerView() {
        ePlayerView = EPlayerView(context)
        ePlayerView.setSimpleExoPlayer(player)
        // Drops the view of the previous resume, which showed the released player.
        requireView().findViewById<FrameLayout>(R.id.playerContainer).removeAllViews()
        requireView().findViewById<FrameLayout>(R.id.playerContainer).addView(ePlayerView)

        ePlayerView.onResume()

        requireView().findViewById<FrameLayout>(R.id.playerContainer).setOnClickListener {
            toggleControls(it)
        }
    }

    // Tapping the preview hides the play icon and resumes playback, or shows it and pauses.
    private fun toggleControls(view: View) {
        // The play icon's visibility serves as the play or pause state, so no separate flag is
        // kept.
        val imageView =  requireView().findViewById<ImageView>(R.id.playIcon)
        if (imageView.visibility == View.VISIBLE) {
            imageView.visibility = View.GONE
            player?.setPlayWhenReady(true)
        } else {
            imageView.visibility = View.VISIBLE
            player?.setPlayWhenReady(false)
        }
    }

    private fun initPlayer() {
        // The player is built from the application context. If the fragment is detached, activity
        // is null and the !! throws.
        player = SimpleExoPlayer.Builder(activity?.applicationContext!!).build().apply {
            this.setThrowsWhenUsingWrongThread(false)
            // Passing true resets the position, so every resume restarts playback from the
            // beginning of the source. prepare is called after the source is set.
            setMediaSource(buildMediaSource(filepath, context), true)
            setRepeatMode(1)
            setPlayWhenReady(true)
            prepare()
        }
    }

}
