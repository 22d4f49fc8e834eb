/*
 * Shows a vertical pager of feed videos, either from a list passed in the fragment arguments and
 * opened at a given position, or fetched page by page from the feed service starting at a randomly
 * chosen page. Each received or fetched batch has the first media URL of every item handed to
 * VideoPreLoadingService for preloading. The paging state in nextPage, total and loading is shared
 * by loadPage's callback, the page-change callback, pull-to-refresh and reloadFeeds. onCreateView
 * must run first, since it binds the views and creates vAdapter, which loadPage's success path
 * attaches.
 */
package app.trending

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.fenvefen.R
import com.fenvefen.model.feedListResponse.FeedListResponse
import com.fenvefen.model.feedListResponse.RowsFeedsItem
import com.fenvefen.util.AppPreferences
import com.fenvefen.util.AppUtils
import com.fenvefen.videoplayernew.VideoPagerAdapter
import app.api.ApiCallback
import app.api.ApiClient
import app.video.preload.VideoPreLoadingService

class TrendingVideoFragment : Fragment() {

    private lateinit var rvFeeds: ViewPager2
    private lateinit var pbCenter: ProgressBar
    private lateinit var srLayout: SwipeRefreshLayout
    private lateinit var linNoInterent: LinearLayout
    private lateinit var btnRetry: AppCompatButton
    private lateinit var llInstructionOverlay: LinearLayoutCompat
    private lateinit var ivInfo: AppCompatImageView

    private lateinit var vAdapter: VideoPagerAdapter

    /**
     * Items shown by the pager; replaced by the argument list in argument mode, otherwise grown by
     * each successful page and cleared on refresh or reload.
     */
    private var rows: ArrayList<RowsFeedsItem> = arrayListOf()
    /**
     * Page to request when the user nears the end; taken from each response, and set to -1 when a
     * response has no payload.
     */
    private var nextPage = 1
    /**
     * Read from the first row of each response; refresh and reload request page videoTotal
     * directly when it is zero.
     */
    private var total = 1


    /**
     * True while a next-page request started from onPageSelected is pending; it blocks duplicate
     * requests and, on success, keeps the adapter from being attached again.
     */
    private var loading = false

    /**
     * Without network nothing is requested; the no-internet panel replaces the pager. Otherwise
     * the feed for the stored user id is requested for the given page, with the middle argument
     * fixed at 1.
     */
    private fun loadPage(page: Int) {
        if (AppUtils.isNetworkAvailable(requireContext())) {
            linNoInterent.visibility = View.GONE
            rvFeeds.visibility = View.VISIBLE

            ApiClient.getService().allFeeds(AppPreferences.getInstance().userId, 1, page)
                .enqueue(object : ApiCallback<FeedListResponse>() {
                    // Clearing both flags lets a later scroll, refresh or retry start a new
                    // request.
                    override fun onError(msg: Error) {
                        Log.i("error", msg.toString())
                        loading = false
                        srLayout.isRefreshing = false
                    }

                    override fun onSuccess(response: FeedListResponse?) {

                        try {
                            if (response?.payload != null) {
                                // An empty rowsFeeds list throws here and is handled by the catch,
                                // which resets loading and the refresh spinner.
                                total = response.payload?.rowsFeeds!![0].total
                                pbCenter.visibility = View.GONE
                                rvFeeds.visibility = View.VISIBLE
                                if (srLayout.isRefreshing) {
                                    srLayout.isRefreshing = false
                                }
                                // One URL per row, from its first media entry, in the order
                                // received.
                                var listUrl: ArrayList<String> = arrayListOf()

                                for (item in response.payload?.rowsFeeds!!) {
                                    listUrl.add(item.media[0].mediaUrl)
                                }


                                startVideoService(listUrl)
                                rows.addAll(response.payload?.rowsFeeds!!)
                                nextPage = response.payload?.nextPage!!

                                // On a first page or refresh, loading is false and the adapter is
                                // attached; on a next-page load it stays in place and is only
                                // notified of the appended rows.
                                if (!loading)
                                    rvFeeds.setAdapter(vAdapter);
                                rvFeeds.adapter!!.notifyDataSetChanged()
                            } else {
                                // With nextPage at -1, the nextPage > 1 check in onPageSelected
                                // stops further paging.
                                nextPage = -1
                            }
                            loading = false
                        } catch (e: Exception) {
                            e.printStackTrace()
                            loading = false
                            srLayout.isRefreshing = false
                        }

                    }

                })
        } else {
            linNoInterent.visibility = View.VISIBLE
            rvFeeds.visibility = View.GONE
        }
    }

    /**
     * Sends the URLs under the "VIDEO_LIST" extra; nothing is started when the fragment has no
     * activity, as when a response arrives after detaching.
     */
    private fun startVideoService(listUrl: ArrayList<String>) {
        activity?.let {
            val serviceIntent = Intent(it, VideoPreLoadingService::class.java).apply {
                putStringArrayListExtra("VIDEO_LIST", listUrl)
            }
            it.startService(serviceIntent)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_my_video, container, false)
        rvFeeds = view.findViewById(R.id.listView)
        pbCenter = view.findViewById(R.id.pbCenter)
        srLayout = view.findViewById(R.id.srLayout)
        linNoInterent = view.findViewById(R.id.lin_no_internet)
        btnRetry = view.findViewById(R.id.btn_retry)
        llInstructionOverlay = view.findViewById(R.id.llInstructionOverlay)
        ivInfo = view.findViewById(R.id.ivInfo)



        // Click listener to reload the list
        btnRetry.setOnClickListener {
            reloadFeeds()
        }
        Glide.with(requireContext())
            .asGif()
            .load(R.drawable.gif_finger)
            .into(ivInfo)

        // The seen flag is stored as soon as the overlay is shown, so it appears at most once
        // whether or not the user taps it.
        if (AppPreferences.getInstance().isVideoInstructionSeen) {
            llInstructionOverlay.visibility = View.GONE
        } else {
            llInstructionOverlay.visibility = View.VISIBLE
            AppPreferences.getInstance().isVideoInstructionSeen = true
            // Moves the finger image from its place up by 1.5 times its own height over 1500 ms,
            // repeated 50000 times.
            val animation = TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF,
                0f,
                TranslateAnimation.RELATIVE_TO_SELF,
                0f,
                TranslateAnimation.RELATIVE_TO_SELF,
                0f,
                TranslateAnimation.RELATIVE_TO_SELF,
                -1.5f
            )
            animation.setDuration(1500.toLong())
            animation.fillAfter = false
            animation.repeatMode = Animation.INFINITE
            animation.repeatCount = 50000
            ivInfo.visibility = View.VISIBLE
            ivInfo.startAnimation(animation)
            llInstructionOverlay.setOnClickListener {
                llInstructionOverlay.visibility = View.GONE
            }
        }


        // Argument mode uses the given list as is and registers no refresh listener and no paging
        // callback.
        if (arguments != null) {

            // Retrieve the Serializable object using the key
            val receivedObject =
                arguments?.getSerializable("video_payload") as ArrayList<RowsFeedsItem>

            rows = receivedObject
            var listUrl: ArrayList<String> = arrayListOf()

            for (item in rows) {
                listUrl.add(item.media[0].mediaUrl)
            }

            // Shuffling changes only the preload order, not the order of rows in the pager.
            listUrl.shuffle()
            startVideoService(listUrl)

            vAdapter = VideoPagerAdapter(this, rows, "TrendingVideoFragment")
            rvFeeds.adapter = vAdapter
            pbCenter.visibility = View.GONE
            rvFeeds.visibility = View.VISIBLE
            // Bundle.getInt returns 0 for a missing key, so position is never null here; the 100
            // ms delay lets the pager take the adapter before jumping without animation.
            val position = arguments?.getInt("POSITION")

            if (position != null)
                Handler().postDelayed({
                    rvFeeds.setCurrentItem(position, false);
                }, 100)


        } else {

            // Network mode: the adapter is built now but attached only when the first page
            // succeeds.
            vAdapter = VideoPagerAdapter(this, rows, "TrendingVideoFragment")


            val randomPage = AppUtils.randomInRange(AppPreferences.getInstance().videoTotal)
            loadPage(randomPage)


            // The pager is notified of the cleared list before the new page is requested.
            srLayout.setOnRefreshListener {
                // The pager is notified of the cleared list; it is filled again when the new page arrives.
                rows.clear()
                rvFeeds.adapter?.notifyDataSetChanged()
                val randomPage = if (total == 0) {
                    AppPreferences.getInstance().videoTotal
                } else {
                    AppUtils.randomInRange(AppPreferences.getInstance().videoTotal)
                }
                loadPage(randomPage)
            }

            rvFeeds.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // Prefetch trigger: with 20 rows, selecting position 10 gives 10 + 10 >= 20,
                    // so nextPage loads if it is at least 2 and no load is pending.
                    if (position + 10 >= rows.size && !loading && nextPage > 1) {
                        loading = true
                        loadPage(nextPage)
                    }
                }
            })
        }

        return view
    }


    /**
     * Requires vAdapter, which onCreateView creates in both modes.
     */
    fun notifyAdapter() {
        vAdapter.retryCurrentFragment()
    }

    /**
     * Also run by the retry button; it clears rows and picks the page as refresh does, but does
     * not notify the pager before the new page arrives.
     */
    fun reloadFeeds() {
        rows.clear()
        val randomPage = if (total == 0) {
            AppPreferences.getInstance().videoTotal
        } else {
            AppUtils.randomInRange(AppPreferences.getInstance().videoTotal)
        }
        loadPage(randomPage)
    }


}
