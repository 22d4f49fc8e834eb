/*
 * Shows a vertical pager of feed videos in one of two modes. With arguments, it displays the list
 * passed under "video_payload", starts the preload service with each row's first media URL, and
 * jumps to "POSITION" after a delay; it does no network paging. Without arguments, it loads
 * following feeds page by page, where page 1 replaces the list and later pages are appended. A
 * page-change callback asks for the next page when the user is within 10 items of the end, and
 * isLoadingMore blocks overlapping loads. The same feeds list backs the adapter, so in-place
 * changes followed by notifyDataSetChanged update the pages.
 */
package app.trending

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import app.api.ApiCallback
import app.api.ApiClient
import app.video.preload.VideoPreLoadingService
import com.fenvefen.R
import com.fenvefen.activity.dashboard.HomeActivity
import com.fenvefen.model.feedListResponse.FeedListResponse
import com.fenvefen.model.feedListResponse.MediaItem
import com.fenvefen.model.feedListResponse.RowsFeedsItem
import com.fenvefen.util.AppPreferences
import com.fenvefen.util.AppUtils
import com.fenvefen.videoplayernew.VideoPagerAdapter

class VideoFeedFragment : Fragment(), View.OnClickListener {
    private lateinit var feedPager: ViewPager2
    private lateinit var progressBar: ProgressBar
    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var noDataLayout: RelativeLayout
    private lateinit var noInternetLayout: LinearLayout
    private lateinit var retryButton: AppCompatButton
    private lateinit var exploreButton: AppCompatButton
    private lateinit var adapter: VideoPagerAdapter
    /**
     * Set to true only by the page-change callback before it loads more, and reset by both API
     * callbacks.
     */
    private var isLoadingMore = false
    /**
     * Starts at 1, then takes the server's value; -1 is stored when a response has no payload,
     * which stops paging.
     */
    private var nextPage = 1
    /**
     * This exact list instance is handed to the adapter, so it must be mutated in place rather
     * than replaced after the adapter is created.
     */
    private var feeds = ArrayList<RowsFeedsItem>()
    private var firstLoad = true

    private fun loadFeeds(page: Int) {
        try {
            // When offline, the no-internet view replaces the pager and no request is made.
            if (AppUtils.isNetworkAvailable(activity?.applicationContext)) {
                noInternetLayout.visibility = View.GONE
                feedPager.visibility = View.VISIBLE
                ApiClient.getService()
                    .getFollowingFeeds(
                        AppPreferences.getInstance().userId,
                        1,
                        page
                    )
                    .enqueue(object : ApiCallback<FeedListResponse>() {
                        override fun onError(msg: Error) {
                            isLoadingMore = false
                            // Errors clear the spinners but keep the list and nextPage, so a later
                            // scroll or refresh can retry.
                            if (refreshLayout.isRefreshing) refreshLayout.isRefreshing = false
                            progressBar.visibility = View.GONE
                        }

                        override fun onSuccess(response: FeedListResponse?) {
                            // A missing payload means no data: paging stops and, for page 1, the
                            // empty view is shown.
                            if (response?.payload != null) {
                                noDataLayout.visibility = View.GONE
                                if (page == 1) {
                                    // Page 1 replaces the list, so a pull-to-refresh or retry does
                                    // not duplicate rows.
                                    feeds.clear()
                                    if (refreshLayout.isRefreshing) refreshLayout.isRefreshing = false
                                    progressBar.visibility = View.GONE
                                    feedPager.visibility = View.VISIBLE
                                }

                                val videos = arrayListOf<String>()
                                for (row in response.payload.rowsFeeds) {
                                    // Each row must have at least one media item, or indexing
                                    // media[0] throws.
                                    videos.add((row.media[0] as MediaItem).mediaUrl)
                                }
                                feeds.addAll(response.payload.rowsFeeds)
                                // For example, if the server returns 3, the next near-end scroll
                                // loads page 3.
                                nextPage = response.payload.nextPage
                                if (page == 1) {
                                    // The adapter is attached only on page 1; later pages reuse
                                    // it.
                                    feedPager.adapter = adapter
                                }
                                // The whole data set is signalled because rows were added to the
                                // shared list in place.
                                feedPager.adapter!!.notifyDataSetChanged()
                            } else {
                                nextPage = -1
                                progressBar.visibility = View.GONE
                                if (refreshLayout.isRefreshing) refreshLayout.isRefreshing = false
                                if (page == 1) {
                                    noDataLayout.visibility = View.VISIBLE
                                    feedPager.visibility = View.GONE
                                }
                            }
                            // Cleared after every successful response, whether or not it carried
                            // data.
                            isLoadingMore = false
                        }
                    })
            } else {
                noInternetLayout.visibility = View.VISIBLE
                feedPager.visibility = View.GONE
                if (refreshLayout.isRefreshing) refreshLayout.isRefreshing = false
            }
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_video, container, false)
    }

    override fun onClick(v: View?) {
        when(v!!.id) {
            R.id.btn_explore -> {
                // Assumes the host activity is HomeActivity.
                val activity = context as HomeActivity?
                activity!!.showSearchTab()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        feedPager = view.findViewById(R.id.listView)
        progressBar = view.findViewById(R.id.pbCenter)
        refreshLayout = view.findViewById(R.id.srLayout)
        noDataLayout = view.findViewById(R.id.rl_no_data)
        noInternetLayout = view.findViewById(R.id.linNoInternet)
        retryButton = view.findViewById(R.id.btnRetry)
        exploreButton = view.findViewById(R.id.btn_explore)
        exploreButton.setOnClickListener(this)
        retryButton.setOnClickListener {
            reloadFeeds()
        }

        if (arguments != null) {
            // Argument mode: the serialized value must be an ArrayList of RowsFeedsItem, and it
            // replaces the empty list before the adapter is built.
            feeds = arguments?.getSerializable("video_payload") as ArrayList<RowsFeedsItem>
            val urlList = arrayListOf<String>()
            for (i in feeds) {
                urlList.add((i.media[0] as MediaItem).mediaUrl)
            }
            startVideoService(urlList)
            adapter = VideoPagerAdapter(this, feeds, "FollowingVideoFragment")
            feedPager.adapter = adapter
            progressBar.visibility = View.GONE
            feedPager.visibility = View.VISIBLE

            // Bundle.getInt returns 0 when "POSITION" is missing, so in that case this scrolls to
            // the first item.
            val position = arguments?.getInt("POSITION")
            if (position != null) {
                // The jump is delayed 500 ms after the adapter is set and is made without
                // animation.
                Handler().postDelayed({
                    scrollToPosition(position)
                }, 500)
            }

        } else {
            adapter = VideoPagerAdapter(this, feeds, "FollowingVideoFragment")
            // nextPage is still 1 here, so this loads the first page.
            loadFeeds(nextPage)
            refreshLayout.setOnRefreshListener {
                onRefresh()
            }

            feedPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // For example, with 20 feeds, selecting position 10 gives 20 >= 20, so the
                    // next page is requested.
                    if (position + 10 >= feeds.size) {
                        if (!isLoadingMore) {
                            // A value of 1 or less, including the -1 set when a response is empty,
                            // stops further loads.
                            if (nextPage > 1) {
                                isLoadingMore = true
                                loadFeeds(nextPage)
                            }
                        }
                    }
                }
            })
        }
        if (firstLoad) {
            // Runs once per fragment instance; the adapter has been created in either branch
            // above, so the lateinit is set.
            refreshAdapter()
            firstLoad = false
        }
    }

    private fun scrollToPosition(position: Int) {
        feedPager.setCurrentItem(position, false)
    }

    private fun onRefresh() {
        loadFeeds(1)
    }

    private fun startVideoService(urlList: ArrayList<String>) {
        activity?.let {
            val intent = Intent(it, VideoPreLoadingService::class.java)
            intent.putStringArrayListExtra("VIDEO_LIST", urlList)
            it.startService(intent)
        }
    }

    fun refreshAdapter() {
        // Can be called only after onViewCreated has created the adapter.
        adapter.retryCurrentFragment()
    }

    fun reloadFeeds() {
        // Public entry point that reloads from page 1 and is also used by the retry button.
        loadFeeds(1)
    }
}
