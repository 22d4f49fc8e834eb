/*
 * Shows feed videos in a ViewPager2, taking the items either from a serialized list in the
 * fragment arguments or from the feed API for the stored other-user id. Whenever items arrive, the
 * first media URL of each is sent to VideoPreLoadingService so it can cache them in the
 * background. Without arguments, the feed loads on creation, on swipe-refresh, on the retry
 * button, and when the selected page comes within 10 of the end while nextPage is above 1. A local
 * "video_finish" broadcast moves the pager to the page after the reported position. The receiver
 * is registered in onCreateView and removed in onDestroyView.
 */
package app.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import app.api.ApiCallback
import app.api.ApiClient
import app.video.preload.VideoPreLoadingService
import com.fenvefen.R
import com.fenvefen.model.feedListResponse.FeedListResponse
import com.fenvefen.model.feedListResponse.RowsFeedsItem
import com.fenvefen.util.AppPreferences
import com.fenvefen.util.AppUtils
import com.fenvefen.videoplayernew.VideoPagerAdapter

class VideoFragment : Fragment() {
    private lateinit var viewPager: ViewPager2
    private lateinit var progressBar: ProgressBar
    private lateinit var videoAdapter: VideoPagerAdapter
    private var isLoading = false
    private var nextPage = 1
    /**
     * Backing list given to the adapter. loadPage clears and refills this same object rather than
     * assigning a new list.
     */
    private var feedItems: ArrayList<RowsFeedsItem> = arrayListOf()
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var noInternetLayout: LinearLayout
    private lateinit var retryButton: AppCompatButton

    /**
     * Hides the pager and shows the no-internet layout when there is no connection, with no
     * request made. Otherwise it fetches the feed asynchronously, and the callbacks update the
     * views and the paging state.
     */
    private fun loadPage(otherUserId: Int) {
        if (AppUtils.isNetworkAvailable(requireContext())) {
            noInternetLayout.visibility = View.GONE
            viewPager.visibility = View.VISIBLE

            val seenId = AppPreferences.getInstance().userId
            // Sends the current user's id as the viewer and a page argument of 1.
            ApiClient.getService().getUserFeeds(otherUserId, seenId, 1)
                .enqueue(object : ApiCallback<FeedListResponse?>() {
                    override fun onSuccess(response: FeedListResponse?) {
                        if (response?.payload != null) {
                            feedItems.clear()
                            // Ends the swipe-refresh spinner when this load came from a
                            // pull-to-refresh.
                            if (swipeRefreshLayout.isRefreshing) {
                                swipeRefreshLayout.isRefreshing = false
                            }
                            progressBar.visibility = View.GONE
                            viewPager.visibility = View.VISIBLE
                            val mediaUrlList = arrayListOf<String>()
                            for (item in response.payload.rowsFeeds) {
                                // Only the first media entry of each item is preloaded.
                                mediaUrlList.add(item.media[0].mediaUrl)
                            }
                            startPreloadService(mediaUrlList)
                            feedItems.addAll(response.payload.rowsFeeds)
                            nextPage = response.payload.nextPage
                            // Reattaching the adapter and notifying it makes the pager redraw from
                            // the refilled feedItems.
                            viewPager.adapter = videoAdapter
                            viewPager.adapter!!.notifyDataSetChanged()
                        } else {
                            // A null payload sets nextPage to -1. This disables scroll-triggered
                            // loading, because that trigger requires nextPage > 1.
                            nextPage = -1
                        }
                        isLoading = false
                    }

                    override fun onError(msg: Error) {
                        // Both callbacks clear isLoading, so a failed request does not block later
                        // scroll-triggered loads.
                        swipeRefreshLayout.isRefreshing = false
                        isLoading = false
                    }
                })

        } else {
            noInternetLayout.visibility = View.VISIBLE
            viewPager.visibility = View.GONE
        }
    }

    /**
     * Does nothing when the fragment is detached from its activity. The list travels under the
     * "VIDEO_LIST" key that the service reads.
     */
    private fun startPreloadService(mediaUrlList: ArrayList<String>?) {
        activity?.let {
            Intent(it, VideoPreLoadingService::class.java).apply {
                putStringArrayListExtra("VIDEO_LIST", mediaUrlList)
                it.startService(this)
            }
        }
    }


    /**
     * Handles "video_finish" broadcasts by smooth-scrolling to the page after the one that
     * finished. For example, position 3 moves the pager to item 4.
     */
    private val positionReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            val position = intent.getIntExtra("position", 0)
            viewPager.setCurrentItem(position + 1, true)
        }
    }

    /**
     * Asks the adapter to retry its current page.
     */
    fun refreshAdapter() {
        videoAdapter.retryCurrentFragment()
    }

    /**
     * Used by the retry button. It reloads the feed for the stored other-user id.
     */
    fun reload() {
        loadPage(AppPreferences.getInstance().otherId)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_video, container, false)
        // Registered here and unregistered in onDestroyView, so the receiver is active only while
        // the view exists.
        activity?.let {
            LocalBroadcastManager.getInstance(it).registerReceiver(
                positionReceiver,
                IntentFilter("video_finish")
            )
        }
        viewPager = rootView.findViewById(R.id.listView)
        progressBar = rootView.findViewById(R.id.pbCenter)
        swipeRefreshLayout = rootView.findViewById(R.id.srLayout)
        noInternetLayout = rootView.findViewById(R.id.linNoInternet)
        retryButton = rootView.findViewById(R.id.btnRetry)

        retryButton.setOnClickListener {
            reload()
        }
        // Arguments mean a prepared list was passed in. That list is shown directly and no network
        // load or paging is set up.
        if (arguments != null) {
            @Suppress("UNCHECKED_CAST")
            feedItems = arguments?.getSerializable("video_payload") as ArrayList<RowsFeedsItem>
            val mediaUrlList = arrayListOf<String>()
            for (item in feedItems) {
                mediaUrlList.add(item.media[0].mediaUrl)
            }
            startPreloadService(mediaUrlList)
            videoAdapter = VideoPagerAdapter(this, feedItems, "MyVideoFragment")
            viewPager.adapter = videoAdapter
            progressBar.visibility = View.GONE
            viewPager.visibility = View.VISIBLE
            // getInt returns 0 when "POSITION" is absent. The jump waits 100 ms on the main-thread
            // handler instead of running immediately after the adapter is set.
            val position: Int? = arguments?.getInt("POSITION")
            position?.let {
                Handler().postDelayed(Runnable {
                    viewPager.setCurrentItem(it, false)
                }, 100)
            }
        } else {
            videoAdapter = VideoPagerAdapter(this, feedItems, "MyVideoFragment")
            loadPage(AppPreferences.getInstance().otherId)
            swipeRefreshLayout.setOnRefreshListener {
                loadPage(AppPreferences.getInstance().otherId)
            }
            viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // Loads when the selected page is within 10 of the last item. For example,
                    // with 12 items, position 2 gives 2 + 10 = 12 ≥ 12. isLoading is set before
                    // the request so repeated page changes do not start overlapping loads.
                    if (position + 10 >= feedItems.size && !isLoading && nextPage > 1) {
                        isLoading = true
                        loadPage(AppPreferences.getInstance().otherId)
                    }
                }
            })
        }


        return rootView
    }

    override fun onDestroyView() {
        activity?.let {
            LocalBroadcastManager.getInstance(it).unregisterReceiver(positionReceiver)
        }
        super.onDestroyView()
    }

}
