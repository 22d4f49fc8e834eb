/*
 * Plays one feed video in a page and handles that page's social actions. onViewCreated reads the
 * "payload", "position" and "isLast" arguments, builds an ExoPlayer that reads through a disk
 * cache, binds the counts, caption and follow state, and fetches comments; onResume starts
 * playback, onPause holds it and onDestroy releases the player. Likes, follows, comments,
 * favourites and reports go through ApiClient calls whose callbacks write back into feedItem and
 * the views. Sharing downloads the video on an AsyncTask into app storage, then hands a
 * FileProvider URI to the chosen app. The end of a video is announced as a local "video_finish"
 * broadcast carrying position.
 */
package com.fenvefen.videoplayernew

import android.animation.AnimatorListenerAdapter
import android.app.Dialog
import android.app.DownloadManager
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.TextUtils
import android.text.format.DateFormat
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.api.ApiCallback
import app.api.ApiClient

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.airbnb.lottie.LottieAnimationView
import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils
import com.facebook.FacebookSdk
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fenvefen.R
import com.fenvefen.activity.post.CommentActivity
import com.fenvefen.activity.profile.VisitorProfileActivity
import com.fenvefen.adapter.CommentAdapter
import com.fenvefen.model.SharefeedModel
import com.fenvefen.model.addCommentResponse.AddCommentResponse
import com.fenvefen.model.feedDetailsResponse.FeedDetailResponse
import com.fenvefen.model.feedDetailsResponse.LastComment
import com.fenvefen.model.feedListResponse.RowsFeedsItem
import com.fenvefen.util.ActivityType
import com.fenvefen.util.AppPreferences
import com.fenvefen.util.AppUtils
import com.fenvefen.util.GestureListener
import com.fenvefen.util.socialview.SocialTextView

import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.HttpDataSource

import de.hdodenhof.circleimageview.CircleImageView

import org.apache.commons.lang3.StringEscapeUtils

import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.net.URL
import java.net.URLConnection
import java.util.Date

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import xyz.hanks.library.bang.SmallBangView
import android.text.Editable
import android.text.TextWatcher
import androidx.core.content.ContextCompat
import com.fenvefen.model.AddFavouriteRes
import com.fenvefen.model.ApiCommonResponse
import com.fenvefen.model.FollowUnfollowResponse

/**
 * Also receives comment row actions: showCommentsSheet builds the CommentAdapter with this
 * fragment as its listener, and onCommentAction reacts only to the options action.
 */
class VideoPlayerFragment : Fragment(R.layout.fragment_video_view),
    CommentAdapter.CommentActionListener {
    /**
     * Null before onViewCreated builds it and after releasePlayer. Everything that touches it uses
     * ?., except the long press and onCommentsClick, which read playWhenReady with !! and so need
     * a live player.
     */
    private var player: SimpleExoPlayer? = null
    /**
     * These factories form one chain: the cache factory reads simpleCache first and falls back to
     * the HTTP factory on a miss. The lateinit ones are assigned in onViewCreated, so initPlayer
     * and playVideo may only run after it.
     */
    private lateinit var httpDataSourceFactory: HttpDataSource.Factory
    private var upstreamDataSourceFactory: DefaultDataSourceFactory? = null
    private lateinit var cacheDataSourceFactory: DataSource.Factory
    private lateinit var simpleCache: SimpleCache
    /**
     * The item this page shows, read from the "payload" argument. The like and follow callbacks
     * change its isUserLike, like and isUserFollow in place, and the view binders read those
     * values back.
     */
    private var feedItem: RowsFeedsItem? = null
    /**
     * Page index from the "position" argument. It goes into the "video_finish" broadcast so that a
     * receiver can tell which page ended.
     */
    private var position = 0
    private var isLast = false
    private var videoUrl: String? = null
    /**
     * Set by likeVideo and cleared by LikeToggleCallback on success or error. While it is true,
     * further like taps and double taps send nothing.
     */
    private var isRequesting = false
    private var commentAdapter: CommentAdapter? = null
    /**
     * refreshComments assigns a new list here on every result rather than editing the old one. The
     * list object handed to a CommentAdapter in showCommentsSheet is therefore not the one later
     * results go into, and a sheet that is already open keeps its list until it is opened again.
     */
    var comments: ArrayList<LastComment> = ArrayList()

    var commentSheet: BottomSheetDialog? = null
        private set
    var isReportSelected: Boolean = false
    private lateinit var ctx: Context
    var optionsSheet: BottomSheetDialog? = null
        private set
    private var vibrator: Vibrator? = null
    /**
     * Written by DownloadAndShareTask on its worker thread and read in onPostExecute to build the
     * share URI. Each download replaces it.
     */
    var downloadedFile: File? = null
    /**
     * Set by the share sheet handlers just before a download starts and read when the download
     * ends to pick the receiving app. A value with no branch in onPostExecute ends the task
     * without sharing.
     */
    private var shareTarget: Int = 0
    var progressMessage: TextView? = null
    /**
     * Built in onPreExecute and dismissed by onPostExecute. progressMessage, a view inside it,
     * receives the percentage text.
     */
    var progressDialog: Dialog? = null
    /**
     * Kept in fields so that a second tap while one of these dialogs is showing returns early
     * instead of stacking another one.
     */
    private var deleteVideoDialog: Dialog? = null
    private var commentOptionsDialog: Dialog? = null
    private var deleteCommentDialog: Dialog? = null
    var editCommentSheet: BottomSheetDialog? = null
        private set
    var reportCommentSheet: BottomSheetDialog? = null
        private set
    /**
     * Text of the radio button last checked in the comment report sheet. It is only written when a
     * button is checked, so it keeps the previous reason between openings until a new choice is
     * made.
     */
    var reportReason: String = ""

    /**
     * Uses view?. because state changes can arrive after the page's view is gone. The ended state
     * sends a local broadcast, so only receivers registered for "video_finish" in this app's
     * process get it.
     */
    private val playerListener = object : Player.EventListener {
        override fun onPlayerStateChanged(playWhenReady: Boolean, state: Int) {
            Log.d("ExpPlayer", "onPlayerStateChanged : $state")
            when (state) {
                // buffering
                2 -> view?.findViewById<ProgressBar>(R.id.progressBar)?.visibility =
                    View.VISIBLE
                // ready
                3 -> view?.findViewById<ProgressBar>(R.id.progressBar)?.visibility =
                    View.GONE
                // ended
                4 -> {
                    val intent = Intent("video_finish")
                    intent.putExtra("position", position)
                    activity?.let {
                        LocalBroadcastManager.getInstance(it).sendBroadcast(intent)
                    }
                }
            }
        }
    }

    /**
     * Called from onResume. onViewCreated has already built the player, so the first branch runs
     * only when player is null again, which here means after releasePlayer; it then rebuilds the
     * cache chain and the player, binds it to the PlayerView and reloads videoUrl. In the usual
     * case it only resumes playback.
     */
    private fun initPlayer() {
        if (player == null) {
            httpDataSourceFactory = DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true)
            upstreamDataSourceFactory = DefaultDataSourceFactory(requireContext(), httpDataSourceFactory)
            cacheDataSourceFactory = com.google.android.exoplayer2.upstream.cache.CacheDataSource.Factory()
                .setCache(simpleCache)
                .setUpstreamDataSourceFactory(httpDataSourceFactory)
                .setFlags(com.google.android.exoplayer2.upstream.cache.CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
            // The player's default media source factory also reads through the cache, so any media
            // item it is given uses the same chain as playVideo.
            player = SimpleExoPlayer.Builder(activity?.applicationContext!!)
                .setMediaSourceFactory(com.google.android.exoplayer2.source.DefaultMediaSourceFactory(cacheDataSourceFactory))
                .build()
            requireView().findViewById<PlayerView>(R.id.playerView).setPlayer(player)
            // Play if URL present
            videoUrl?.let { playVideo(it) }
        } else {
            player?.setPlayWhenReady(true)
            // Hides the pause icon, as the onLongPress branch does after the same setPlayWhenReady(true) call.
            requireView().findViewById<AppCompatImageView>(R.id.ivPause).visibility = View.GONE
        }
    }

    /**
     * Shows the spinner, builds a progressive source over cacheDataSourceFactory and prepares it
     * without playing. playerListener hides the spinner at the ready state, and onResume or a long
     * press starts playback. For example, onViewCreated calls this with the first media URL, the
     * player buffers while paused, and then onResume sets playWhenReady and the video starts.
     */
    private fun playVideo(linkUrl: String) {
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        Log.e("ExoPlayer", "linkUrl: $linkUrl")
        DefaultDataSourceFactory(requireContext(), "video-sample-app")
        val uri = Uri.parse(linkUrl)
        val videoSource: ProgressiveMediaSource = ProgressiveMediaSource.Factory(cacheDataSourceFactory)
            .createMediaSource(MediaItem.fromUri(uri))
        // Passing true resets the position, so a replaced source starts from its beginning instead
        // of where the previous one stopped.
        player?.setMediaSource(videoSource, true)
        // A page of a given list plays its video once, so that its end ("video_finish") moves the
        // list on; the feeds' pages loop theirs.
        player?.setRepeatMode(if (arguments?.getString("from") == "MyVideoFragment") Player.REPEAT_MODE_OFF else 2)
        // Held paused so that preparing does not start playback. In this class only initPlayer and
        // the long press set playWhenReady back to true.
        player?.setPlayWhenReady(false)
        player?.addListener(playerListener)
        player?.prepare()
    }

    /**
     * initPlayer runs before super.onResume. On the first resume the player built in onViewCreated
     * already exists, so this is the step that starts the video that playVideo prepared paused.
     */
    override fun onResume() {
        initPlayer()
        super.onResume()
    }

    /**
     * Only pauses. The player and its buffered data stay, so the next onResume continues from the
     * same position; the player is freed in onDestroy.
     */
    override fun onPause() {
        player?.setPlayWhenReady(false)
        super.onPause()
    }

    /**
     * stop(true) also resets the player's media, release frees its resources, and nulling the
     * field lets initPlayer build a new player if the fragment resumes again.
     */
    private fun releasePlayer() {
        player?.stop(true)
        player?.release()
        player = null
    }

    /**
     * The player lives until the fragment itself is destroyed, not just its view. When a view is
     * recreated, onViewCreated therefore finds player set and reuses it.
     */
    override fun onDestroy() {
        releasePlayer()
        super.onDestroy()
    }

    /**
     * Order matters here. simpleCache and the data source factories are set before the player is
     * built and before playVideo reads cacheDataSourceFactory. feedItem, position and isLast come
     * from the arguments before any binding dereferences feedItem with !!. A missing "payload"
     * argument makes the cast throw.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The download task's dialog and toasts and most share intents use ctx, so they depend on
        // onViewCreated having run.
        ctx = requireActivity()
        simpleCache = AppUtils.getVideoCache(ctx)
        httpDataSourceFactory = DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true)
        upstreamDataSourceFactory = DefaultDataSourceFactory(requireContext(), httpDataSourceFactory)
        // A cache miss reads through the HTTP factory, which follows redirects even between http
        // and https. With FLAG_IGNORE_CACHE_ON_ERROR, a cache error makes the rest of that read go
        // straight to the network instead of failing playback.
        cacheDataSourceFactory = com.google.android.exoplayer2.upstream.cache.CacheDataSource.Factory()
            .setCache(simpleCache)
            .setUpstreamDataSourceFactory(httpDataSourceFactory)
            .setFlags(com.google.android.exoplayer2.upstream.cache.CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)

        // ensure player exists
        if (player == null) {
            // Built only when player is null, so a view recreated while the fragment lives keeps
            // the existing player and its position. The !! throws if the fragment has no activity.
            player = SimpleExoPlayer.Builder(activity?.applicationContext!!)
                .setMediaSourceFactory(com.google.android.exoplayer2.source.DefaultMediaSourceFactory(cacheDataSourceFactory))
                .build()
        }
        requireView().findViewById<AppCompatImageView>(R.id.introImage).visibility = View.VISIBLE
        requireView().findViewById<LottieAnimationView>(R.id.introAnimation).visibility = View.GONE
        // swap the intro image for the animation after a delay
        Handler(Looper.myLooper()!!).postDelayed({ showPlayerHint() }, 4000L)
        simpleCache = AppUtils.getVideoCache(activity)
        vibrator = activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
        requireView().findViewById<PlayerView>(R.id.playerView).setPlayer(player)
        // The controller does not show on its own: auto-show is off, a timeout of 0 means it is
        // not hidden on a timer, and touches do not hide it. Play and pause come from the long
        // press handler instead.
        requireView().findViewById<PlayerView>(R.id.playerView).setControllerAutoShow(false)
        requireView().findViewById<PlayerView>(R.id.playerView).setControllerShowTimeoutMs(0)
        requireView().findViewById<PlayerView>(R.id.playerView).setControllerHideOnTouch(false)
        // read args
        feedItem = arguments?.getSerializable("payload") as RowsFeedsItem
        // getInt and getBoolean return 0 and false for a missing key, so the !! here and on the
        // next line only throws when the fragment has no arguments at all.
        position = arguments?.getInt("position")!!
        isLast = arguments?.getBoolean("isLast")!!
        // The end-of-list toast needs the page to be the last one and, at this moment, to be
        // added, visible and hinted visible to the user. userVisibleHint stays true unless the
        // host sets it to false.
        if (isLast && isAdded && isVisible && userVisibleHint) {
            Toast.makeText(activity, getString(R.string.you_reached_end), Toast.LENGTH_LONG).show()
        }

        // set video url and play
        videoUrl = feedItem?.media?.get(0)?.mediaUrl
        // Only the first media entry plays. A null URL skips playback, but an empty media list
        // makes get(0) throw.
        videoUrl?.let { playVideo(it) }

        fetchFeedDetail()

        // like count and owner menu
        bindLikeCount()
        updateLikeState()

        // load profile image
        val options = com.bumptech.glide.request.RequestOptions()
            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL) as com.bumptech.glide.request.RequestOptions
        // The same drawable serves as placeholder and error image, so the avatar shows profile2
        // while loading and when the image is missing or fails to load.
        options.placeholder(R.drawable.profile2)
        options.error(R.drawable.profile2)
        com.bumptech.glide.Glide.with(requireContext())
            .applyDefaultRequestOptions(options)
            .load(feedItem!!.profileImage)
            .into(requireView().findViewById<ImageView>(R.id.ivProfile))

        // feedItem.name!! throws when the name is null, before the two labels below use it.
        Log.e("User Name", feedItem?.name!!)
        requireView().findViewById<AppCompatTextView>(R.id.tvSoundName).text = "Original Sound - " + feedItem?.name
        // A TextView runs a marquee only while it is selected, so this starts the sound name
        // scrolling when the layout uses marquee ellipsizing.
        requireView().findViewById<AppCompatTextView>(R.id.tvSoundName).isSelected = true
        requireView().findViewById<AppCompatTextView>(R.id.tvUserName).text = "@" + feedItem?.name

        // captions
        setCaption(feedItem?.caption)
        // userIdName holds comma-separated id=name pairs. A tapped mention is compared with each
        // name part, and every match opens VisitorProfileActivity with the parsed id. For example,
        // "7=foo,9=bar" with a tap on "bar" splits into "7=foo" and "9=bar", matches the second
        // pair and sends ID 9. Pairs without "=" are skipped, a null, empty or "undefined" value
        // does nothing, and a non-numeric id makes parseInt throw.
        requireView().findViewById<SocialTextView>(R.id.tvCaption)
            .setOnMentionClickListener { _, text ->
                if (feedItem!!.userIdName != null && feedItem!!.userIdName != "undefined" && feedItem!!.userIdName.length > 0) {
                    val strings = feedItem!!.userIdName.split(",")
                    for (s in strings) {
                        if (s.contains("=")) {
                            val strings2 = s.split("=")
                            if (strings2.size > 0) {
                                if (text.toString() == strings2[1]) {
                                    val visitorProfileIntent = Intent(context, VisitorProfileActivity::class.java)
                                    visitorProfileIntent.putExtra("ID", Integer.parseInt(strings2[0]))
                                    requireContext().startActivity(visitorProfileIntent)
                                }
                            }
                        }
                    }
                }
            }

        // comments binding
        if (feedItem?.isAllowComments.equals("1", false)) {
            // Comments show only when isAllowComments is exactly "1"; a null value compares false
            // and hides the row. The row opens the in-page comment sheet, while the count text
            // opens CommentActivity.
            requireView().findViewById<LinearLayout>(R.id.layoutComment).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.layoutComment).setOnClickListener { onCommentsClick() }
            requireView().findViewById<TextView>(R.id.tvCommentCount).setOnClickListener { onCommentsIconClick() }
        } else {
            requireView().findViewById<LinearLayout>(R.id.layoutComment).visibility = View.GONE
        }

        requireView().findViewById<SmallBangView>(R.id.likeButton).setOnClickListener { onLikeClick() }

        requireView().findViewById<LinearLayout>(R.id.layoutShare)
            .setOnClickListener { onShareButtonClick() }

        requireView().findViewById<TextView>(R.id.tvShareCount).text = "" + feedItem!!.share_count_video

        // A null or empty isUserFollow leaves the layout's icon. Exactly "Y" shows the following
        // icon, and any other value shows the follow icon. Visibility is decided again just below.
        if (feedItem?.isUserFollow != null) {
            if (feedItem?.isUserFollow?.length!! > 0) {
                if (feedItem?.isUserFollow.equals("Y", false)) {
                    requireView().findViewById<AppCompatImageView>(R.id.ivFollow)
                        .setImageResource(R.drawable.ic_following_2)
                } else {
                    requireView().findViewById<AppCompatImageView>(R.id.ivFollow).visibility = View.VISIBLE
                    requireView().findViewById<AppCompatImageView>(R.id.ivFollow)
                        .setImageResource(R.drawable.ic_follow)
                }
            }
        }

        // This overrides the visibility set above: the follow icon is hidden on the viewer's own
        // post and shown on all others, whatever isUserFollow holds.
        if (feedItem != null && feedItem!!.userId == AppPreferences.getInstance().userId) {
            requireView().findViewById<AppCompatImageView>(R.id.ivFollow).visibility = View.GONE
        } else {
            requireView().findViewById<AppCompatImageView>(R.id.ivFollow).visibility = View.VISIBLE
        }

        requireView().findViewById<AppCompatImageView>(R.id.ivFollow).setOnClickListener { onFollowClick() }

        // The value is turned into text and then into a Long, so views must hold a whole number.
        // For example, 1500 becomes "1500", then 1500L, and formatCount decides how it is shown.
        if (feedItem?.views != null) {
            requireView().findViewById<TextView>(R.id.tvViewCount).text =
                AppUtils.formatCount((feedItem?.views).toString().toLong())
        } else {
            requireView().findViewById<TextView>(R.id.tvViewCount).text = "0"
        }

        // The avatar and the name follow one rule: both open the poster's profile, and both do
        // nothing on the viewer's own post.
        requireView().findViewById<CircleImageView>(R.id.ivProfile).setOnClickListener { onAvatarClick() }

        // name click
        requireView().findViewById<AppCompatTextView>(R.id.tvUserName).setOnClickListener { onNameClick() }

        // refresh comments
        refreshComments(feedItem!!.id)

        // set gesture view for double tap and long press
        view.setOnClickListener(object : GestureListener() {
            // A double tap shows the heart animation for 2000 ms whatever the like state, but it
            // only sends a like when the item is not liked yet, so it never unlikes. The
            // NullPointerException catch covers null dereferences inside this handler.
            override fun onDoubleTap(view: View) {
                try {
                    if (feedItem != null && feedItem!!.isUserLike == 1) {
                        requireView().findViewById<LottieAnimationView>(R.id.heartAnimation).visibility = View.VISIBLE
                        val handler = Handler()
                        handler.postDelayed({ requireView().findViewById<LottieAnimationView>(R.id.heartAnimation).visibility = View.GONE }, 2000L)
                    } else {
                        requireView().findViewById<LottieAnimationView>(R.id.heartAnimation).visibility = View.VISIBLE
                        val handler = Handler()
                        handler.postDelayed({ requireView().findViewById<LottieAnimationView>(R.id.heartAnimation).visibility = View.GONE }, 2000L)
                        requireView().findViewById<SmallBangView>(R.id.likeButton).setSelected(true)
                        requireView().findViewById<SmallBangView>(R.id.likeButton).likeAnimation(object :
                            AnimatorListenerAdapter() {})
                        likeVideo(0)
                    }
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                }
            }

            // Vibrates for 200 ms, using VibrationEffect from API 26 and the older vibrate(long)
            // below that, then toggles playback and the pause icon together. The non-null cast and
            // the !! mean it needs an attached context and a live player.
            override fun onLongPress(view: View) {
                ThreadUtils.runOnUiThread { // vibrate quickly
                    val v = context?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                    if (Build.VERSION.SDK_INT >= 26) {
                        v.vibrate(VibrationEffect.createOneShot(200L, VibrationEffect.DEFAULT_AMPLITUDE))
                    } else {
                        v.vibrate(200L)
                    }
                    // toggle player/pause
                    if (player?.playWhenReady!!) {
                        player?.setPlayWhenReady(false)
                        requireView().findViewById<AppCompatImageView>(R.id.ivPause).visibility =
                            View.VISIBLE
                    } else {
                        player?.setPlayWhenReady(true)
                        requireView().findViewById<AppCompatImageView>(R.id.ivPause).visibility = View.GONE
                    }
                }
            }
        })

        // A long click opens the trending options sheet when the "from" argument is exactly
        // "TrendingVideoFragment", and the feed options sheet otherwise. Returning true marks the
        // long click as handled.
        view.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(view: View): Boolean {
                if (!TextUtils.isEmpty(arguments?.getString("from")) && arguments?.getString("from").equals("TrendingVideoFragment", false)) {
                    showTrendingOptionsSheet()
                    return true
                }
                showFeedOptionsSheet()
                return true
            }
        })
    }

    /**
     * Sends type 1 when isUserFollow is "Y" and type 0 otherwise. When the server answers with
     * status 1, FollowCallback flips the icon and isUserFollow to the other state. A null userId
     * makes !! throw.
     */
    private fun onFollowClick() {
        if (feedItem?.isUserFollow.equals("Y", false)) {
            followUser(1, feedItem?.userId!!)
        } else {
            followUser(0, feedItem?.userId!!)
        }
    }

    private fun onAvatarClick() {
        if (!(feedItem != null && feedItem!!.userId == AppPreferences.getInstance().userId)) {
            val visitorProfileIntent = Intent(context, VisitorProfileActivity::class.java)
            visitorProfileIntent.putExtra("ID", feedItem?.userId)
            startActivity(visitorProfileIntent)
        }
    }

    private fun onNameClick() {
        if (!(feedItem != null && feedItem!!.userId == AppPreferences.getInstance().userId)) {
            val visitorProfileIntent = Intent(context, VisitorProfileActivity::class.java)
            visitorProfileIntent.putExtra("ID", feedItem?.userId)
            startActivity(visitorProfileIntent)
        }
    }

    /**
     * The length test uses the caption parameter while the text comes from feedItem.caption; every
     * caller passes that same caption. Over 80 characters, the view shows the first 73 plus "..
     * More", 80 characters in all, and a tap expands it. For example, a 120-character caption
     * shows characters 0 to 72 and then the suffix. A null caption makes !! throw.
     */
    private fun setCaption(caption: String?) {
        val captionText = StringEscapeUtils.unescapeJava(feedItem!!.caption.replace("-", "\\"))
        requireView().findViewById<SocialTextView>(R.id.tvCaption).text = captionText
        if (caption?.length!! > 80) {
            requireView().findViewById<SocialTextView>(R.id.tvCaption).text =
                feedItem?.caption!!.substring(0, 73) + ".. More"

            requireView()
                .findViewById<SocialTextView>(R.id.tvCaption)
                .setOnClickListener { onExpandCaption(caption) }
        } else {
            requireView().findViewById<SocialTextView>(R.id.tvCaption).text = feedItem?.caption
        }
    }

    /**
     * Shows the whole caption followed by ".. Less" and swaps the tap handler to collapse, so taps
     * alternate between the two states.
     */
    private fun onExpandCaption(caption: String?) {
        requireView().findViewById<SocialTextView>(R.id.tvCaption).text =
            feedItem?.caption
        requireView().findViewById<SocialTextView>(R.id.tvCaption).text =
            feedItem!!.caption + ".. Less"
        requireView().findViewById<SocialTextView>(R.id.tvCaption).setOnClickListener {
            onCollapseCaption(
                caption
            )
        }
    }

    /**
     * setCaption shortens the text again and reinstalls the expand handler.
     */
    private fun onCollapseCaption(caption: String?) {
        setCaption(caption)
    }

    /**
     * The trimmed text is posted as it is. SearchIconWatcher disables the send icon while the box
     * is empty, and a disabled view does not deliver clicks.
     */
    private fun onSendComment(etCommentVdo: AppCompatEditText) {
        postComment(etCommentVdo.text.toString().trim())
    }

    private fun onCloseComments() {
        commentSheet!!.dismiss()
    }

    /**
     * Unlike the share targets, this hands the URL to the system DownloadManager rather than to
     * DownloadAndShareTask, so nothing is shared afterwards. videoUrl!! throws if the item had no
     * URL.
     */
    private fun onDownloadClick(dialog: BottomSheetDialog) {
        dialog.dismiss()
        Toast.makeText(requireContext(), "Downloading start", Toast.LENGTH_LONG).show()
        startDownload(videoUrl!!)
    }

    private fun onDeleteCancelClick() {
        deleteCommentDialog!!.dismiss()
    }

    /**
     * Dismissed before the request, so the dialog closes whatever the result. deleteComment's
     * success handler dismisses it again, which changes nothing.
     */
    private fun onDeleteCommentConfirm(id: Int) {
        deleteCommentDialog!!.dismiss()
        deleteComment(id)
    }

    private fun onReportClick(dialog: BottomSheetDialog) {
        dialog.dismiss()
        showReportSheet()
    }

    /**
     * Each share handler closes the sheet, records its target in shareTarget and then starts the
     * download, because onPostExecute reads shareTarget only once the file is on disk. A null
     * media URL starts nothing.
     */
    private fun onInstagramClick(dialog: BottomSheetDialog) {
        dialog.dismiss()
        shareTarget = 2 // instagram
        feedItem?.media?.get(0)?.mediaUrl?.let { downloadVideo(it) }
    }

    private fun onMessengerClick(dialog: BottomSheetDialog) {
        dialog.dismiss()
        shareTarget = 4 // messenger
        feedItem?.media?.get(0)?.mediaUrl?.let { downloadVideo(it) }
    }

    private fun onDeleteVideoCancel() {
        deleteVideoDialog!!.dismiss()
    }

    /**
     * Success only shows a toast; this page goes on showing the deleted video and does not remove
     * itself from any list.
     */
    private fun onDeleteVideoConfirm() {
        deleteVideoDialog!!.dismiss()
        ApiClient.getService().deleteFeed(feedItem?.id!!).enqueue(object : ApiCallback<Any>() {
            override fun onFailure(error: Error) {
                // failure is ignored
            }

            override fun onSuccess(res: Any) {
                Toast.makeText(context, "Deleted successfully", Toast.LENGTH_LONG).show()
            }
        })
    }

    private fun onMoreClick(dialog: BottomSheetDialog) {
        dialog.dismiss()
        shareTarget = 7 // system chooser
        feedItem?.media?.get(0)?.mediaUrl?.let { downloadVideo(it) }
    }

    private fun onFacebookClick(dialog: BottomSheetDialog) {
        dialog.dismiss()
        shareTarget = 1 // facebook
        feedItem?.media?.get(0)?.mediaUrl?.let { downloadVideo(it) }
    }

    private fun onWhatsAppClick(dialog: BottomSheetDialog) {
        dialog.dismiss()
        shareTarget = 5 // whatsapp
        feedItem?.media?.get(0)?.mediaUrl?.let { downloadVideo(it) }
    }

    /**
     * Copies the fixed share_text string, not the video's URL.
     */
    private fun onCopyClick(dialog: BottomSheetDialog) {
        dialog.dismiss()
        AppUtils.copyToClipboard(context, getString(R.string.share_text))
    }

    private fun onCancelShareSheet(dialog: BottomSheetDialog) {
        dialog.dismiss()
    }

    /**
     * Inner, so it reads and writes the fragment's fields directly. onPreExecute and onPostExecute
     * run on the main thread and doInBackground on a worker thread. The file path travels through
     * downloadedFile and the chosen app through shareTarget.
     */
    inner class DownloadAndShareTask : AsyncTask<String, String, String?>() {
        override fun onPreExecute() {
            super.onPreExecute()
            // A Theme_Black dialog with a transparent background, made non-cancelable so that it
            // stays until onPostExecute dismisses it.
            progressDialog = Dialog(ctx, android.R.style.Theme_Black)
            val vi = LayoutInflater.from(ctx)
            val v = vi.inflate(R.layout.dialog_progress, null)
            progressDialog!!.setCancelable(false)
            progressMessage = v.findViewById(R.id.textview_message)
            progressDialog!!.window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // requestWindowFeature must come before setContentView, or the platform throws.
            progressDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            progressDialog!!.window?.setBackgroundDrawableResource(android.R.color.transparent)
            progressDialog!!.setContentView(v)
            progressDialog!!.show()
        }

        override fun doInBackground(vararg urls: String?): String? {
            try {
                // One connection is opened only to read contentLength, and url.openStream opens a
                // second one for the data. contentLength is -1 when the server sends no length,
                // which is why progress is only published for a positive length.
                val url = URL(urls[0])
                val conection: URLConnection = url.openConnection()
                conection.connect()

                // getting file length
                val lenghtOfFile: Int = conection.contentLength
                Log.d("ANDRO_ASYNC", "Lenght of file: $lenghtOfFile")

                // input stream to read file - with 8k buffer
                val input: InputStream = BufferedInputStream(url.openStream())
                // hh is the 12-hour field and the pattern has no AM/PM marker. Two downloads in
                // the same second, or twelve hours apart to the second on the same day, get the
                // same name, and FileOutputStream overwrites the older file.
                val dateFormat = DateFormat.format("yyyy_MM_dd_hh_mm_ss", Date())
                // Files go under filesDir/Fenvefen, created on first use. The name is the current
                // time, for example 2024_01_05_03_07_09.mp4.
                downloadedFile = File(activity?.filesDir.toString() + File.separator + "Fenvefen/").let {
                    if (!it.exists()) {
                        it.mkdirs()
                    }
                    File(it.absolutePath, "$dateFormat.mp4")
                }

                // Output stream to write file
                val output: OutputStream = FileOutputStream(downloadedFile!!.absolutePath)
                // Reads 1024 bytes at a time. The percentage is computed in Long: with 10240 bytes
                // expected and 5120 read, 100 * 5120 / 10240 = 50, published as "50", and large
                // files do not overflow the multiplication.
                val data = ByteArray(1024)
                var total: Long = 0
                var count: Int
                try {
                    while (input.read(data).also { count = it } != -1) {
                        total += count.toLong()
                        // publishing the progress....
                        // After this onProgressUpdate will be called
                        if (lenghtOfFile > 0) publishProgress("" + (100 * total / lenghtOfFile).toInt())
                        output.write(data, 0, count) // writing data to file
                    }

                    // flushing output
                    output.flush()
                } finally {
                    // closing streams
                    output.close()
                    // The finally block closes both streams even when a read or write fails. The
                    // exception then reaches the outer catch and the task returns "error".
                    input.close()
                }
                // Success returns null. The catch below returns a non-null result, which
                // onPostExecute treats as a failed download.
                return null
            } catch (e: Exception) {
                e.printStackTrace()
                return "error"
            }
            return null
        }

        /**
         * Updating progress text
         */
        override fun onProgressUpdate(vararg values: String?) { // setting progress percentage
            // values[0] is the percentage string from doInBackground; "50" is shown as "50/100 %".
            if (values[0] != null) {
                Log.d("ANDRO_ASYNC", values[0]!!)
            }
            if (progressMessage != null) {
                progressMessage!!.text = "${values[0]?.toInt()}" + "/100 %"
            }
        }

        /**
         * After completing background task
         * **/
        override fun onPostExecute(result: String?) {
            // A failed download dismisses the dialog and stops here. downloadedFile may already
            // point at a partly written file, which stays in place.
            if (result != null) {
                progressDialog?.dismiss()
                Toast.makeText(ctx, "Fail to download.", Toast.LENGTH_SHORT).show()
                return
            }
            val videoUri: Uri? = if (downloadedFile == null) {
                null
            } else {
                // The authority must match the FileProvider declared in the manifest, and the
                // Fenvefen folder must be covered by its paths. Otherwise getUriForFile throws.
                FileProvider.getUriForFile(ctx, ctx.applicationContext.packageName + ".fileprovider", downloadedFile!!)
            }
            val dateFormat = DateFormat.format("yyyy_MM_dd_hh_mm_ss", Date())
            val root = ContextWrapper(FacebookSdk.getApplicationContext())
                .getDir("FinalVideos", Context.MODE_PRIVATE)
            File(root, "${dateFormat}_resized.mp4")
            progressMessage?.text = "Processing Video..."
            // Every branch dismisses the progress dialog first. Branches 1, 2, 4 and 5/6 send
            // ACTION_SEND pinned with setPackage to one app, so when that app is missing
            // startActivity throws and the catch shows an error toast.
            // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app open the FileProvider URI.
            when (shareTarget) {
                1 -> {
                    progressDialog?.dismiss()
                    try {
                        val shareIntent = Intent(Intent.ACTION_SEND)
                        shareIntent.type = "*/*"
                        shareIntent.setPackage("com.facebook.katana")
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri)
                        shareIntent.putExtra(Intent.EXTRA_TEXT, activity?.getString(R.string.share_text))
                        ctx.startActivity(shareIntent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Toast.makeText(
                            ctx,
                            "Error: Facebook not installed",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
                2 -> {
                    progressDialog?.dismiss()
                    try {
                        val shareIntent = Intent(Intent.ACTION_SEND)
                        shareIntent.type = "*/*"
                        shareIntent.setPackage("com.instagram.android")
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri)
                        shareIntent.putExtra(Intent.EXTRA_TEXT, activity?.getString(R.string.share_text))
                        ctx.startActivity(shareIntent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Toast.makeText(ctx, "Error: Insta not installed", Toast.LENGTH_LONG).show()
                    }
                }
                3 -> {
                    progressDialog?.dismiss()
                    try {
                        val share = Intent(Intent.ACTION_SEND)
                        share.type = "video/*"
                        share.putExtra(Intent.EXTRA_STREAM, videoUri)
                        share.setPackage("com.instagram.android")
                        val instagram2 = Intent("com.instagram.share.ADD_TO_STORY")
                        instagram2.setDataAndType(videoUri, "mp4")
                        instagram2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        instagram2.setPackage("com.instagram.android")
                        ctx.grantUriPermission(
                            "com.instagram.android",
                            videoUri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION
                        )
                        val chooserIntent = Intent.createChooser(share, "Instagram")
                        chooserIntent.putExtra(
                            Intent.EXTRA_INITIAL_INTENTS,
                            arrayOf<Intent>(instagram2)
                        )
                        ctx.startActivity(chooserIntent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Toast.makeText(activity, "Error: Insta not installed", Toast.LENGTH_LONG).show()
                    }
                }
                4 -> {
                    progressDialog?.dismiss()
                    try {
                        val shareIntent = Intent(Intent.ACTION_SEND)
                        shareIntent.type = "*/*"
                        shareIntent.setPackage("com.facebook.orca")
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri)
                        shareIntent.putExtra(Intent.EXTRA_TEXT, activity?.getString(R.string.share_text))
                        ctx.startActivity(shareIntent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Toast.makeText(
                            ctx,
                            "Error: Messenger not installed",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
                // Targets 5 and 6 both go to the same package.
                5, 6 -> {
                    progressDialog?.dismiss()
                    try {
                        val shareIntent = Intent(Intent.ACTION_SEND)
                        shareIntent.type = "*/*"
                        shareIntent.setPackage("com.whatsapp")
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri)
                        shareIntent.putExtra(Intent.EXTRA_TEXT, activity?.getString(R.string.share_text))
                        ctx.startActivity(shareIntent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Toast.makeText(ctx, "Error: WhatsApp not installed", Toast.LENGTH_LONG)
                            .show()
                    }
                }
                7 -> {
                    progressDialog?.dismiss()
                    val currentActivity = activity ?: return
                    val shareIntent = Intent(Intent.ACTION_SEND)
                    shareIntent.type = "video/*"
                    shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri)
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Sharing Video...")
                    shareIntent.putExtra(Intent.EXTRA_TEXT, currentActivity.getString(R.string.share_text))
                    currentActivity.startActivity(Intent.createChooser(shareIntent, "Share Video"))
                }
                else -> return
            }
        }

    } // AsyncTask

    /**
     * Hands the URL to the system DownloadManager, which saves it to the public Downloads folder
     * as the current epoch milliseconds plus ".mp4", over Wi-Fi or mobile data, with a
     * notification that stays after completion. The system owns the transfer, so it continues
     * after this page closes. Any exception while building or enqueuing the request shows a
     * failure toast.
     */
    private fun startDownload(url: String) {
        try {
            val request = DownloadManager.Request(Uri.parse(url))
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
            request.setTitle("Download")
            request.setDescription("Downloading Start")
            request.allowScanningByMediaScanner()
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            request.setDestinationInExternalPublicDir(
                Environment.DIRECTORY_DOWNLOADS, System.currentTimeMillis()
                    .toString() + ".mp4"
            )
            val manager =
                requireContext().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            manager.enqueue(request)
        } catch (e: Exception) {
            Toast.makeText(requireContext(), "Fail to download.", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * An AsyncTask can run only once, so each share creates a new task. execute() runs tasks one
     * at a time on the default serial executor, so a second share waits for the first.
     */
    private fun downloadVideo(url: String) {
        DownloadAndShareTask().execute(url)
    }

    /**
     * Posts one share for this item, passing its id twice together with the viewer's id. On
     * success the count shown becomes the server's share_count_video. The try catches requireView
     * failing when the response arrives after the view is gone. Failures are only logged.
     */
    private fun incrementShareCount() {
        ApiClient.getService()
            .shareFeed(feedItem!!.id, AppPreferences.getInstance().userId, feedItem!!.id, 1)
            .enqueue(object : Callback<SharefeedModel> {
                override fun onFailure(call: Call<SharefeedModel>, throwable: Throwable) {
                    Log.i("ApiCallShareCount", throwable.message.toString())
                }

                override fun onResponse(call: Call<SharefeedModel>, response: Response<SharefeedModel>) {
                    try {
                        if (response.isSuccessful) {
                            requireView().findViewById<TextView>(R.id.tvShareCount).text =
                                response.body()!!.share_count_video.toString()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
    }

    /**
     * The share is counted when the sheet opens, before any target is chosen, so cancelling the
     * sheet still counts it.
     */
    private fun onShareButtonClick() {
        incrementShareCount()
        showShareSheet()
    }

    /**
     * Both favourite rows send the first media entry's feedId and close the sheet at once.
     * AddFavouriteCallback only logs errors, so the user sees no result.
     */
    private fun onFavouriteSheetClick() {
        addFavourite(feedItem!!.media[0].feedId)
        optionsSheet!!.dismiss()
    }

    /**
     * Shows the delete row only on the viewer's own post and sets the like button's selected
     * state. It writes the like count as plain text without formatCount. Because it runs after
     * bindLikeCount in onViewCreated and in LikeToggleCallback, that plain text is what stays on
     * screen.
     */
    private fun updateLikeState() {
        val isOwner =
            feedItem != null && feedItem!!.userId == AppPreferences.getInstance().userId
        if (!isOwner) {
            requireView().findViewById<LinearLayout>(R.id.layoutDelete).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.layoutDelete).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.layoutDelete)
                .setOnClickListener { onOwnerMenuClick() }
        }

        requireView().findViewById<TextView>(R.id.tvLikeCount).text =
            (feedItem?.like).toString()
        requireView().findViewById<SmallBangView>(R.id.likeButton).isSelected =
            feedItem != null && feedItem!!.isUserLike == 1
    }

    private fun onOwnerMenuClick() {
        showDeleteVideoDialog()
    }

    /**
     * The dialog cannot be cancelled by the back key or an outside touch, so it closes only
     * through its yes or no buttons.
     */
    fun showDeleteVideoDialog() {
        if (deleteVideoDialog != null && deleteVideoDialog!!.isShowing) {
            return
        }
        deleteVideoDialog = Dialog(requireContext())
        deleteVideoDialog!!.setContentView(R.layout.dialog_delete_video)
        deleteVideoDialog!!.setCanceledOnTouchOutside(false)
        deleteVideoDialog!!.setCancelable(false)
        deleteVideoDialog!!.window!!
            .setBackgroundDrawableResource(android.R.color.transparent)
        deleteVideoDialog!!.window!!
            .setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val txtCancel = deleteVideoDialog!!.findViewById<AppCompatTextView>(R.id.txt_no)
        val txtYes = deleteVideoDialog!!.findViewById<AppCompatTextView>(R.id.txt_yes)

        txtCancel.setOnClickListener { onDeleteVideoCancel() }
        txtYes.setOnClickListener { onDeleteVideoConfirm() }
        deleteVideoDialog!!.show()
    }

    /**
     * Shows only the feed spam section of the shared sheet layout. Submit requires a checked
     * reason and then just dismisses the sheet with a toast; no request is sent from here.
     */
    fun showReportSheet() {
        val contentView = layoutInflater.inflate(R.layout.layout_persistent_bottom_sheet, null)
        val optionsReportSheet = BottomSheetDialog(requireActivity())

        if (optionsReportSheet.isShowing) {
            return
        }
        optionsReportSheet.setContentView(contentView)
        optionsReportSheet.setCanceledOnTouchOutside(false)

        contentView.findViewById<LinearLayout>(R.id.divFeedSpam).visibility = View.VISIBLE
        val reportGroup = contentView.findViewById<RadioGroup>(R.id.rdbGroupFeedReport)
        val btnSubmit = contentView.findViewById<AppCompatButton>(R.id.btnFeedReportSubmit)
        val btnCancel = contentView.findViewById<AppCompatButton>(R.id.btnFeedReportCancel)

        isReportSelected = false
        reportGroup.setOnCheckedChangeListener { group, checkedId ->
            val radioButton = group.findViewById<RadioButton>(checkedId)
            // isReportSelected is a field shared with the comment report sheet and is reset
            // when either sheet opens.
            isReportSelected = radioButton.isChecked
        }

        btnSubmit.setOnClickListener {
            if (isReportSelected) {
                optionsReportSheet.dismiss()
                Toast.makeText(context, "Report Submitted Successfully.", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(context, "Please select option", Toast.LENGTH_SHORT).show()
            }
        }
        btnCancel.setOnClickListener { optionsReportSheet.dismiss() }
        optionsReportSheet.show()
    }

    private fun onFavouriteBehaviourClick() {
        addFavourite(feedItem!!.media[0].feedId)
        optionsSheet!!.dismiss()
    }

    private fun onNotInterestClick() {
        optionsSheet!!.dismiss()
    }

    /**
     * Wires only the favourite row of this layout; the trending version below also wires
     * not-interested, which just closes the sheet.
     */
    fun showFeedOptionsSheet() {
        val contentView = layoutInflater.inflate(R.layout.bottom_sheet_behaviour_sec, null)
        optionsSheet = BottomSheetDialog(requireActivity())
        if (optionsSheet!!.isShowing) {
            optionsSheet!!.dismiss()
        } else {
            optionsSheet!!.setContentView(contentView)
            optionsSheet!!.setCanceledOnTouchOutside(false)
            contentView.findViewById<LinearLayout>(R.id.linFavourite)
                .setOnClickListener { onFavouriteSheetClick() }
            optionsSheet!!.show()
        }
    }

    fun showTrendingOptionsSheet() {
        val contentView = layoutInflater.inflate(R.layout.bottom_sheet_behaviour, null)
        optionsSheet = BottomSheetDialog(requireActivity())
        if (optionsSheet!!.isShowing) {
            optionsSheet!!.dismiss()
        } else {
            optionsSheet!!.setContentView(contentView)
            optionsSheet!!.setCanceledOnTouchOutside(false)
            val favView: LinearLayout = contentView.findViewById(R.id.linFavourite)
            val notInterestView: LinearLayout = contentView.findViewById(R.id.linNotInterest)
            contentView.findViewById<View>(R.id.viewBorder)
            favView.setOnClickListener { onFavouriteBehaviourClick() }
            notInterestView.setOnClickListener { onNotInterestClick() }
            optionsSheet!!.show()
        }
    }

    private fun addFavourite(feedId: Int) {
        ApiClient.getService().addFevFeed(AppPreferences.getInstance().userId, feedId, 1)
            .enqueue(AddFavouriteCallback())
    }

    /**
     * Lets code outside the fragment hold playback. Unlike the long press, it leaves the pause
     * icon as it was.
     */
    fun pausePlayer() {
        player?.setPlayWhenReady(false)
    }

    /**
     * The like value passes through text to Long, so it must be a non-null whole number or toLong
     * throws.
     */
    private fun bindLikeCount() {
        requireView().findViewById<TextView>(R.id.tvLikeCount).text =
            AppUtils.formatCount((feedItem?.like).toString().toLong())
        requireView().findViewById<SmallBangView>(R.id.likeButton).isSelected = (feedItem != null && feedItem!!.isUserLike == 1)
    }

    /**
     * isUserLike is the item's current state: 0 asks for a like and 1 for an unlike. For example,
     * an unliked item with like 10 sends 0, and on success LikeToggleCallback sets isUserLike to 1
     * and like to 11.
     */
    private fun likeVideo(isUserLike: Int) {
        if (isRequesting) return
        isRequesting = true
        val id = feedItem?.id ?: return

        ApiClient.getService().addlike(id, AppPreferences.getInstance().userId, isUserLike)
            .enqueue(LikeToggleCallback(isUserLike, this))
    }

    /**
     * Each call builds a new sheet that shows only the comment spam section. Submit needs a
     * checked reason, sends reportComment with reportReason and closes the sheet without waiting
     * for the result.
     */
    fun showCommentReportSheet(comment: LastComment?) {
        val contentView = layoutInflater.inflate(R.layout.layout_persistent_bottom_sheet, null)
        reportCommentSheet = BottomSheetDialog(requireActivity())
        if (reportCommentSheet!!.isShowing) {
            return
        }
        reportCommentSheet!!.setContentView(contentView)
        reportCommentSheet!!.setCanceledOnTouchOutside(false)
        contentView.findViewById<LinearLayout>(R.id.divCommentSpam).visibility = View.VISIBLE
        val reportGroup: RadioGroup = contentView.findViewById<RadioGroup>(R.id.rdbGroupComent)
        isReportSelected = false
        reportGroup.setOnCheckedChangeListener { radioGroup: RadioGroup, checkedId: Int ->
                val radioButton =
                    radioGroup.findViewById<RadioButton>(checkedId)
                isReportSelected = radioButton.isChecked
                if (radioButton.isChecked) {
                    reportReason = radioButton.text.toString()
                }
            }

        val btnCancel: AppCompatButton = contentView.findViewById(R.id.btnCloseCommentRPT)
        val btnSubmit = contentView.findViewById<AppCompatButton>(R.id.btnSubmitRPT)
        btnSubmit.setOnClickListener {
            if (isReportSelected) {
                reportComment(comment!!, reportReason)
                reportCommentSheet!!.dismiss()
            } else {
                Toast.makeText(requireContext(), "Please select option", Toast.LENGTH_SHORT).show()
            }
        }
        btnCancel.setOnClickListener {
            reportCommentSheet!!.dismiss()
        }
        reportCommentSheet!!.show()
    }

    /**
     * Builds a new sheet each time from the comments list as it is now. ADJUST_RESIZE shrinks the
     * sheet when the keyboard opens so the input row stays reachable. Unlike the other sheets, a
     * touch outside closes this one.
     */
    private fun showCommentsSheet() {
        val contentView = layoutInflater.inflate(R.layout.video_comment_bottom_sheet, null)
        commentSheet = BottomSheetDialog(requireActivity())
        if (commentSheet!!.isShowing) {
            return
        }

        commentSheet!!.setContentView(contentView)
        commentSheet!!.setCanceledOnTouchOutside(true)
        commentSheet!!.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        val tvNoOfComments = contentView.findViewById<AppCompatTextView>(R.id.tvNoOfComments)
        val etCommentVideo = contentView.findViewById<AppCompatEditText>(R.id.et_comment_vdo)
        val commentList = contentView.findViewById<RecyclerView>(R.id.rvVideoCommentList)
        val ivSend = contentView.findViewById<AppCompatImageView>(R.id.iv_send)
        // SearchIconWatcher enables and tints the send icon from the text. It only runs on
        // changes, so the icon's state before the first keystroke comes from the layout.
        val watcher = SearchIconWatcher(
            ivSend, this)
        etCommentVideo.addTextChangedListener(watcher)

        // With 3 comments this reads "3  Comments".
        tvNoOfComments.text = "${comments.size}  Comments"

        commentAdapter = CommentAdapter(comments, feedItem!!.id, requireContext(), this)
        val mlayoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        commentList.layoutManager = mlayoutManager
        commentList.adapter = commentAdapter

        val ivClose = contentView.findViewById<AppCompatImageView>(R.id.ivClose)
        ivSend.setOnClickListener { onSendComment(etCommentVideo) }
        ivClose.setOnClickListener { onCloseComments() }
        commentSheet!!.show()
    }

    /**
     * Sends the text with the current date in AppUtils.dateTimeFormat. Success closes the sheet,
     * logs an activity for the owner when the commenter is someone else, and fetches the comments
     * again. The log uses media[0], so the item needs a media entry.
     */
    private fun postComment(commentBody: String) {
        if (AppUtils.isNetworkAvailable(requireContext())) {
            ApiClient.getService().comment(feedItem!!.id, AppPreferences.getInstance().userId, commentBody, AppUtils.formatCurrentDate(AppUtils.dateTimeFormat))
                .enqueue(object : ApiCallback<AddCommentResponse>() {
                    override fun onSuccess(res: AddCommentResponse) {
                        commentSheet!!.dismiss()
                        if (feedItem!!.userId != AppPreferences.getInstance().userId) {
                            sendActivityLog(
                                feedItem!!.userId,
                                AppPreferences.getInstance().userId,
                                feedItem!!.id,
                                feedItem!!.media[0].id,
                                "Commented on this post",
                                ActivityType.COMMENT_ON_VIDEO
                            )
                        }
                        refreshComments(feedItem!!.id)
                    }

                    override fun onFailure(error: Error) {
                        Toast.makeText(requireActivity(), error.message, Toast.LENGTH_SHORT).show()
                    }
                })
        } else {
            Toast.makeText(requireContext(), getString(R.string.no_internet_available), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Nothing is requested when feedItem or its id is null.
     */
    private fun fetchFeedDetail() {
        val call = feedItem?.id?.let {
            ApiClient.getService().getfeedDetails(it, AppPreferences.getInstance().userId)
        }
        call?.enqueue(FeedDetailCallback())
    }

    /**
     * mid is the feed id whose detail is fetched. Only its lastComment list and the count label
     * are used here.
     */
    fun refreshComments(mid: Int) {
        if (AppUtils.isNetworkAvailable(requireContext())) {
            ApiClient.getService().getfeedDetails(mid, AppPreferences.getInstance().userId)
                .enqueue(object : ApiCallback<FeedDetailResponse>() {
                    override fun onSuccess(res: FeedDetailResponse) {
                        // A non-empty result replaces comments with a new list. An empty one sets
                        // the count to "0" and replaces comments with an empty list. Without a
                        // network nothing happens.
                        if (res.payload.lastComment.size > 0) {
                            comments = ArrayList()
                            comments.addAll(res.payload.lastComment)
                            view?.findViewById<TextView>(R.id.tvCommentCount)!!.text = "" + comments.size
                        } else {
                            comments = ArrayList()
                            view?.findViewById<TextView>(R.id.tvCommentCount)!!.text = "0"
                        }
                    }

                    override fun onFailure(error: Error) {
                        try {
                            Toast.makeText(requireContext(), error.message, Toast.LENGTH_SHORT).show()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                })
        }
    }

    /**
     * Only the options action is handled, and any other action from the adapter is ignored. A null
     * comment with that action makes !! throw.
     */
    override fun onCommentAction(action: String?, comment: LastComment?) {
        if (action.equals(AppUtils.typeCommentOptions, ignoreCase = true)) {
            showCommentOptions(comment!!)
        }
    }

    /**
     * Edit and delete appear only on the viewer's own comments, and a null comment user id hides
     * them; report and cancel are always shown. Each choice closes this dialog before opening the
     * next one.
     */
    private fun showCommentOptions(comment: LastComment) {
        if (commentOptionsDialog != null && commentOptionsDialog!!.isShowing) {
            return
        }
        commentOptionsDialog = Dialog(requireActivity())
        commentOptionsDialog!!.setContentView(R.layout.dialog_comment_options)
        commentOptionsDialog!!.setCanceledOnTouchOutside(false)
        commentOptionsDialog!!.setCancelable(false)
        commentOptionsDialog!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        commentOptionsDialog!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val txtEditComment = commentOptionsDialog!!.findViewById<AppCompatTextView>(R.id.txtEditComment)
        val txtDeleteComment = commentOptionsDialog!!.findViewById<AppCompatTextView>(R.id.txtDeleteComment)
        val txtReportComment = commentOptionsDialog!!.findViewById<AppCompatTextView>(R.id.txtReportComment)
        val txtCancel = commentOptionsDialog!!.findViewById<AppCompatTextView>(R.id.txtClosse)
        val commentUserId = comment.userId
        val userId = AppPreferences.getInstance().userId
        val editAndDeleteVisibility = if (commentUserId != null && commentUserId == userId) View.VISIBLE else View.GONE
        txtEditComment.visibility = editAndDeleteVisibility
        txtDeleteComment.visibility = editAndDeleteVisibility
        txtCancel.setOnClickListener { commentOptionsDialog!!.dismiss() }
        txtEditComment.setOnClickListener {
            commentOptionsDialog!!.dismiss()
            showEditComment(comment)
        }
        txtDeleteComment.setOnClickListener {
            commentOptionsDialog!!.dismiss()
            showDeleteCommentDialog(comment.id.toInt())
        }
        txtReportComment.setOnClickListener {
            commentOptionsDialog!!.dismiss()
            showCommentReportSheet(comment)
        }
        commentOptionsDialog!!.show()
    }

    /**
     * Only one delete confirmation shows at a time, and it cannot be cancelled by the back key or
     * an outside touch.
     */
    fun showDeleteCommentDialog(id: Int) {
        if (deleteCommentDialog != null && deleteCommentDialog!!.isShowing) {
            return
        }
        deleteCommentDialog = Dialog(requireContext())
        deleteCommentDialog!!.setContentView(R.layout.dialog_delete_comment)
        deleteCommentDialog!!.setCanceledOnTouchOutside(false)
        deleteCommentDialog!!.setCancelable(false)
        deleteCommentDialog!!.window!!
            .setBackgroundDrawableResource(android.R.color.transparent)
        deleteCommentDialog!!.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val txtCancel = deleteCommentDialog!!.findViewById<AppCompatTextView>(R.id.txt_no)
        val txtYes = deleteCommentDialog!!.findViewById<AppCompatTextView>(R.id.txt_yes)
        txtCancel.setOnClickListener { onDeleteCancelClick() }
        txtYes.setOnClickListener { onDeleteCommentConfirm(id) }
        deleteCommentDialog!!.show()
    }

    /**
     * On success the comments are fetched again and a toast confirms the deletion. Without a
     * network only a toast is shown.
     */
    private fun deleteComment(id: Int) {
        if (AppUtils.isNetworkAvailable(requireContext())) {
            ApiClient.getService().removecomment(
                feedItem!!.id,
                AppPreferences.getInstance().userId,
                id
            )
                .enqueue(object : ApiCallback<AddCommentResponse>() {
                    override fun onSuccess(res: AddCommentResponse) {
                        deleteCommentDialog!!.dismiss()
                        refreshComments(feedItem!!.id)
                        Toast.makeText(requireContext(), "Comment Deleted", Toast.LENGTH_SHORT).show()
                    }

                    override fun onFailure(error: Error) {
                        Toast.makeText(requireContext(), error.message, Toast.LENGTH_SHORT).show()
                    }
                })
        } else {
            Toast.makeText(requireContext(), getString(R.string.no_internet_available), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * setText runs before the watcher is added, so filling in the old comment does not trigger
     * CommentButtonWatcher, and the submit button starts in its layout state.
     */
    fun showEditComment(item: LastComment) {
        val contentView = layoutInflater.inflate(R.layout.layout_persistent_bottom_sheet, null)
        editCommentSheet = BottomSheetDialog(requireActivity())
        if (editCommentSheet!!.isShowing) {
            return
        }
        editCommentSheet!!.setContentView(contentView)
        editCommentSheet!!.setCanceledOnTouchOutside(false)
        editCommentSheet!!.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        contentView.findViewById<LinearLayout>(R.id.divEditComment).visibility = View.VISIBLE
        val edtComment: AppCompatEditText = contentView.findViewById(R.id.edtCommentEdit)
        edtComment.setText(item.comment)
        val btnCancel: AppCompatButton = contentView.findViewById(R.id.btnCommentCancel)
        val btnSubmit: AppCompatButton = contentView.findViewById(R.id.btnCommentSumit)
        edtComment.addTextChangedListener(CommentButtonWatcher(btnSubmit, this))
        btnSubmit.setOnClickListener { onEditCommentSubmit(edtComment, item) }
        btnCancel.setOnClickListener { onEditCommentCancel() }
        editCommentSheet!!.show()
    }

    /**
     * The empty check sees the untrimmed text. trim { it <= ' ' } then drops leading and trailing
     * spaces and control characters, so "  hi  " is sent as "hi".
     */
    private fun onEditCommentSubmit(edtComment: AppCompatEditText, item: LastComment) {
        if (TextUtils.isEmpty(edtComment.text.toString())) {
            Toast.makeText(requireContext(), "Enter Your Comment", Toast.LENGTH_SHORT).show()
        } else {
            editCommentSheet!!.dismiss()
            updateComment(item.id.toInt(), edtComment.text.toString().trim { it <= ' ' })
        }
    }

    private fun onEditCommentCancel() {
        editCommentSheet!!.dismiss()
    }

    /**
     * commentId picks the comment and commentTxt replaces its text. On success the comments are
     * fetched again.
     */
    private fun updateComment(commentId: Int, commentTxt: String) {
        if (AppUtils.isNetworkAvailable(requireContext())) {
            ApiClient.getService().editcomment(
                feedItem!!.id,
                AppPreferences.getInstance().userId,
                commentTxt,
                commentId
            )
                .enqueue(object : ApiCallback<AddCommentResponse>() {
                    override fun onSuccess(res: AddCommentResponse) {
                        editCommentSheet!!.dismiss()
                        refreshComments(feedItem!!.id)
                        Toast.makeText(requireContext(), "Comment Updated Successfully.", Toast.LENGTH_SHORT).show()
                    }

                    override fun onFailure(error: Error) {
                        Toast.makeText(requireContext(), error.message, Toast.LENGTH_SHORT).show()
                    }
                })
        } else {
            Toast.makeText(requireContext(), getString(R.string.no_internet_available), Toast.LENGTH_SHORT).show()
        }
    }

    private fun reportComment(comment: LastComment, reason: String) {
        if (AppUtils.isNetworkAvailable(requireContext())) {
            ApiClient.getService().spamcomment(
                feedItem!!.id,
                AppPreferences.getInstance().userId,
                comment.id.toInt(),
                reason
            )
                .enqueue(object : ApiCallback<AddCommentResponse>() {
                    override fun onSuccess(res: AddCommentResponse) {
                        refreshComments(feedItem!!.id)
                        Toast.makeText(requireContext(), "Comment Reported", Toast.LENGTH_SHORT).show()
                    }

                    override fun onFailure(error: Error) {
                        Toast.makeText(requireContext(), error.message, Toast.LENGTH_SHORT).show()
                    }
                })
        } else {
            Toast.makeText(requireContext(), getString(R.string.no_internet_available), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Any exception, such as requireContext failing once the fragment is detached, is caught and
     * printed. CommonResponseCallback ignores the answer, so a failed log gives no feedback.
     */
    private fun sendActivityLog(ownerUserId: Int, senderId: Int, feedId: Int, mediaId: Int, message: String, type: String) {
        try {
            if (AppUtils.isNetworkAvailable(requireContext())) {
                ApiClient.getService().addNotification(
                    ownerUserId, senderId, feedId, mediaId, message, type, 1
                ).enqueue(CommonResponseCallback())
            } else {
                Toast.makeText(requireContext(), getString(R.string.no_internet_available), Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * type follows onFollowClick: 0 to follow and 1 to unfollow. userId is the poster, and the
     * viewer's id goes second.
     */
    private fun followUser(type: Int, userId: Int) {
        ApiClient.getService().addfollower(userId, AppPreferences.getInstance().userId, type)
            .enqueue(FollowCallback(type, this))
    }

    /**
     * Runs 4000 ms after onViewCreated through a posted callback, so the page may be gone by then;
     * the view?. checks keep requireView from throwing in that case.
     */
    private fun showPlayerHint() {
        if (view?.findViewById<View>(R.id.introImage) != null) {
            requireView().findViewById<AppCompatImageView>(R.id.introImage).visibility = View.GONE
        }
        if (view?.findViewById<View>(R.id.introAnimation) != null) {
            requireView().findViewById<LottieAnimationView>(R.id.introAnimation).visibility = View.VISIBLE
        }
    }

    /**
     * The button flips at once, before the server answers. The count and isUserLike only change
     * when LikeToggleCallback succeeds.
     */
    private fun onLikeClick() {
        val isSelected = feedItem != null && feedItem!!.isUserLike == 1
        if (isSelected) {
            requireView().findViewById<SmallBangView>(R.id.likeButton).isSelected = false
            likeVideo(1)
        } else {
            requireView().findViewById<SmallBangView>(R.id.likeButton).isSelected = true
            requireView().findViewById<SmallBangView>(R.id.likeButton).likeAnimation(object :
                AnimatorListenerAdapter() {})
            likeVideo(0)
        }
    }

    /**
     * Pauses and shows the pause icon before opening the sheet. Closing the sheet does not resume
     * playback; the long press or the next onResume does.
     */
    private fun onCommentsClick() {
        if (player?.playWhenReady!!) {
            player?.setPlayWhenReady(false)
            requireView().findViewById<AppCompatImageView>(R.id.ivPause).visibility = View.VISIBLE
        }
        showCommentsSheet()
    }

    /**
     * Passes the feed id, the first media id and the owner id. An empty media list makes media[0]
     * throw.
     */
    private fun onCommentsIconClick() {
        val intent = Intent(context, CommentActivity::class.java)
        intent.putExtra("ID", feedItem!!.id)
        intent.putExtra("MEDIA_ID", feedItem!!.media[0].id)
        intent.putExtra("OTHER_USER_ID", feedItem!!.userId)
        startActivity(intent)
    }

    /**
     * Each call builds a new sheet with the share section and the download row shown. Every
     * handler receives this sheet so it can dismiss it.
     */
    fun showShareSheet() {
        val contentView: View =
            layoutInflater.inflate(R.layout.layout_persistent_bottom_sheet, null)
        val optionsShareSheet = BottomSheetDialog(requireActivity())
        if (optionsShareSheet.isShowing) {
            return
        }
        optionsShareSheet.setContentView(contentView)
        optionsShareSheet.setCanceledOnTouchOutside(false)
        contentView.findViewById<LinearLayout>(R.id.div_Share).visibility = View.VISIBLE
        val linMore: LinearLayout = contentView.findViewById(R.id.lineMore)
        val linMessenger: LinearLayout = contentView.findViewById(R.id.linMessagener)
        val linFacebook: LinearLayout = contentView.findViewById(R.id.linFB)
        val linWhatsApp: LinearLayout = contentView.findViewById(R.id.linWhatsApp)
        val linInstagram: LinearLayout = contentView.findViewById(R.id.linInsta)
        val linReport: LinearLayout = contentView.findViewById(R.id.divReprt)
        val linCopy: LinearLayout = contentView.findViewById(R.id.linCopy)
        val linDownload: LinearLayout = contentView.findViewById(R.id.linDownload)
        val btnCancelShare = contentView.findViewById<AppCompatButton>(R.id.btnCancel)
        linDownload.visibility = View.VISIBLE
        linCopy.setOnClickListener { onCopyClick(optionsShareSheet) }
        linDownload.setOnClickListener { onDownloadClick(optionsShareSheet) }
        linReport.setOnClickListener { onReportClick(optionsShareSheet) }
        linInstagram.setOnClickListener { onInstagramClick(optionsShareSheet) }
        linMore.setOnClickListener { onMoreClick(optionsShareSheet) }
        linMessenger.setOnClickListener { onMessengerClick(optionsShareSheet) }
        linFacebook.setOnClickListener { onFacebookClick(optionsShareSheet) }
        linWhatsApp.setOnClickListener { onWhatsAppClick(optionsShareSheet) }
        btnCancelShare.setOnClickListener { onCancelShareSheet(optionsShareSheet) }
        optionsShareSheet.show()
    }

    internal class EmptyAnimatorListener : AnimatorListenerAdapter() {
    }

    /**
     * Shows the submit button as enabled, blue with white text, while the field has text, and as
     * disabled and grey otherwise. It reads its colours through the fragment, so it needs the
     * fragment attached.
     */
    internal class CommentButtonWatcher(
        private val commentButton: AppCompatButton,
        private val fragment: VideoPlayerFragment
    ) :
        TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {}

        override fun onTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {
            val enable: Boolean
            if (TextUtils.isEmpty(charSequence.toString())) {
                commentButton.setBackgroundColor(
                    ContextCompat.getColor(
                        fragment.requireContext(),
                        R.color.colorWhiteTrans
                    )
                )
                commentButton.setTextColor(
                    ContextCompat.getColor(
                        fragment.requireContext(),
                        R.color.colorGrayDark
                    )
                )
                enable = false
            } else {
                commentButton.setBackgroundColor(
                    ContextCompat.getColor(
                        fragment.requireContext(),
                        R.color.blue1
                    )
                )
                commentButton.setTextColor(
                    ContextCompat.getColor(
                        fragment.requireContext(),
                        R.color.colorWhite
                    )
                )
                enable = true
            }
            commentButton.isEnabled = enable
        }

        override fun afterTextChanged(editable: Editable) {}
    }

    /**
     * Applies the same rule to the send icon in the comment sheet: blue and enabled with text,
     * grey and disabled when empty.
     */
    internal class SearchIconWatcher(
        private val searchIcon: AppCompatImageView,
        private val fragment: VideoPlayerFragment
    ) :
        TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {}

        override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
            val enable: Boolean
            if (TextUtils.isEmpty(charSequence.toString())) {
                searchIcon.setColorFilter(
                    ContextCompat.getColor(
                        fragment.requireContext(),
                        R.color.colorGrayDark
                    )
                )
                enable = false
            } else {
                searchIcon.setColorFilter(
                    ContextCompat.getColor(
                        fragment.requireContext(),
                        R.color.blue1
                    )
                )
                enable = true
            }
            searchIcon.isEnabled = enable
        }

        override fun afterTextChanged(editable: Editable?) {}
    }

    /**
     * action is the value likeVideo sent. For 0, the item becomes liked with one more like, and
     * the owner gets an activity entry when the liker is someone else. Otherwise the item becomes
     * unliked with one like less, and a null count counts as 0. In both cases isRequesting is
     * cleared and the views are bound again.
     */
    internal class LikeToggleCallback(
        private val action: Int,
        private val fragment: VideoPlayerFragment
    ) :
        ApiCallback<AddCommentResponse?>() {
        override fun onSuccess(response: AddCommentResponse?) {
            if (action == 0) {
                if (fragment.feedItem != null) fragment.feedItem?.setIsUserLike(1)
                if (fragment.feedItem != null) fragment.feedItem
                    ?.setLike((fragment.feedItem?.getLike() ?: 0) + 1)
                // feedItem!! and media[0] here need the item and a media entry to still exist when
                // the response arrives.
                if (fragment.feedItem!!.getUserId() != AppPreferences.getInstance().getUserId()) {
                    fragment.sendActivityLog(
                        fragment.feedItem!!.getUserId(),
                        AppPreferences.getInstance().getUserId(),
                        fragment.feedItem!!.getId(),
                        fragment.feedItem!!.getMedia()[0].getId(),
                        "Liked this post",
                        ActivityType.LIKE_VIDEO
                    )
                }
            } else {
                if (fragment.feedItem != null) fragment.feedItem?.setIsUserLike(0)
                if (fragment.feedItem != null) fragment.feedItem
                    ?.setLike((fragment.feedItem?.getLike() ?: 0) - 1)
            }
            fragment.isRequesting = false
            fragment.bindLikeCount()
            fragment.updateLikeState()
        }

        override fun onError(msg: Error) {
            fragment.isRequesting = false
            Toast.makeText(fragment.context, msg.message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Applies only when status is "1", ignoring case; a null response makes !! throw. Action 1
     * shows the follow icon and stores "N", and any other action shows the following icon and
     * stores "Y".
     */
    internal class FollowCallback(
        private val action: Int,
        private val fragment: VideoPlayerFragment
    ) :
        ApiCallback<FollowUnfollowResponse?>() {
        override fun onSuccess(response: FollowUnfollowResponse?) {
            val status: String = response?.getStatus()!!
            if (status.equals("1", ignoreCase = true)) {
                if (action == 1) {
                    fragment.view?.findViewById<AppCompatImageView>(R.id.ivFollow)!!
                        .setImageResource(R.drawable.ic_follow)
                    if (fragment.feedItem != null) fragment.feedItem?.setIsUserFollow("N")
                } else {
                    fragment.view?.findViewById<AppCompatImageView>(R.id.ivFollow)!!
                        .setImageResource(R.drawable.ic_following_2)
                    if (fragment.feedItem != null) fragment.feedItem?.setIsUserFollow("Y")
                }
                // This is recorded only for a follow and uses the first media entry's id, so the
                // item needs at least one media entry.
                if (action != 1) {
                    fragment.sendActivityLog(
                        fragment.feedItem!!.getUserId(),
                        AppPreferences.getInstance().getUserId(),
                        fragment.feedItem!!.getId(),
                        fragment.feedItem!!.getMedia()[0].getId(),
                        "started following to" + fragment.feedItem!!.getName(),
                        ActivityType.FOLLOW_TO_USER
                    )
                }
            }
        }

        override fun onError(msg: Error) {
            Toast.makeText(fragment.activity, msg.message, Toast.LENGTH_SHORT).show()
        }
    }

    internal class CommonResponseCallback : ApiCallback<ApiCommonResponse?>() {
        override fun onSuccess(response: ApiCommonResponse?) {}
        override fun onError(msg: Error) {}
    }

    internal class FeedDetailCallback : ApiCallback<FeedDetailResponse?>() {
        override fun onSuccess(response: FeedDetailResponse?) {}
        override fun onError(msg: Error) {}
    }

    /**
     * Callback of addFavourite: like AddFavouriteCallback, errors are only logged and success
     * does nothing.
     */
    internal class FeedDetailCallback2 : ApiCallback<AddFavouriteRes?>() {
        override fun onSuccess(response: AddFavouriteRes?) {}
        override fun onError(msg: Error) {
            Log.i("ApiCallForFavourite", msg.toString())
        }
    }

    /** Reach the page's private state from the nested callbacks above. */
    companion object {
        private fun getFeedItem(fragment: VideoPlayerFragment): RowsFeedsItem? = fragment.feedItem

        private fun setRequesting(fragment: VideoPlayerFragment, requesting: Boolean) {
            fragment.isRequesting = requesting
        }

        /** Shows the item's like count and liked state again; skipped once the page's view is gone. */
        private fun refreshLikes(fragment: VideoPlayerFragment) {
            if (fragment.view != null) fragment.bindLikeCount()
        }

        private fun recordActivity(
            fragment: VideoPlayerFragment, ownerUserId: Int, senderId: Int, feedId: Int,
            mediaId: Int, message: String, type: String
        ) {
            fragment.sendActivityLog(ownerUserId, senderId, feedId, mediaId, message, type)
        }
    }

    /**
     * Used by addFavourite. Success does nothing, and an error is only logged with its text.
     */
    internal class AddFavouriteCallback : ApiCallback<AddFavouriteRes?>() {
        override fun onSuccess(response: AddFavouriteRes?) {}
        override fun onError(msg: Error) {
            Log.i("ApiCallForFavourite", msg.toString())
        }
    }
}
