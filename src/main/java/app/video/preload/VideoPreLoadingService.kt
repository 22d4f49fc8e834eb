package app.video.preload

import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import com.fenvefen.util.AppUtils
import d.n.b.b.w2.j0.e_2
import d.n.b.b.w2.j0.k_2
import d.n.b.b.w2.j0.r
import d.n.b.b.w2.q
import d.n.b.b.w2.u
import d.n.b.b.w2.v
import d.n.b.b.w2.z
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The owning IntentService is deprecated; the suppression covers using it as the base class.
 */
@Suppress("DEPRECATION")
class VideoPreLoadingService : IntentService(VideoPreLoadingService::class.java.simpleName) {
    private lateinit var context: Context
    private lateinit var simpleCache: r
    private var videoList: ArrayList<String>? = null

    private lateinit var httpDataSourceFactory: z.b_2
    private lateinit var defaultDataSourceFactory: u
    private lateinit var cacheDataSourceFactory: e_2
    private var job: Job? = null
    private val TAG = "VideoPreLoadingService"

    override fun onHandleIntent(intent: Intent?) {
        context = applicationContext
        simpleCache = AppUtils.getSimpleCache(context!!)
        // HTTP source factory that follows cross-protocol redirects
        httpDataSourceFactory =
            v.b_2().c(true)
        defaultDataSourceFactory = u(this, httpDataSourceFactory)
        // Data source that reads through the cache and fills it from the HTTP source
        cacheDataSourceFactory =
            e_2.c_2().d(simpleCache)
                .f(httpDataSourceFactory).a()

        // The URL list arrives under the "VIDEO_LIST" extra; a missing or empty list starts no
        // caching.
        intent?.let {
            this.videoList = it.extras?.getStringArrayList("VIDEO_LIST")
            videoList?.let {
                if (it.isNotEmpty()) {
                    preCacheVideos(videoList)
                }
            }
        }
    }

    private fun preCacheVideos(videos: ArrayList<String>?) {
        // Takes the head of the list and removes it, so each call consumes one URL and the list
        // shrinks until empty.
        val v = when {
            // An empty list ends the chain and stops the service.
            videos.isNullOrEmpty() -> {
                stopSelf()
                null
            }
            else -> {
                val video = videos[0]
                videos.removeAt(0)
                video
            }
        }
        v?.let {
            if (it.isNotBlank()) {
                val videoUri = Uri.parse(it)
                val dataSpec = q(videoUri)
                val progressListener =
                    k_2.a { requestLength: Long, bytesCached: Long, newBytesCached: Long ->
                        val downloadPercentage = bytesCached * 100.0 / requestLength
                        Log.d(
                            TAG,
                            "downloadPercentage $downloadPercentage videoUri: $videoUri"
                        )
                    }
                // URLs are cached one at a time: the next call starts only after startCaching
                // returns for this one.
                job = GlobalScope.launch(Dispatchers.IO) {
                    startCaching(
                        dataSpec = dataSpec,
                        listener = progressListener
                    )
                    preCacheVideos(videos)
                }

            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Only the job from the most recent launch is held here.
        job?.cancel()
    }

    private fun startCaching(
        dataSpec: q,
        listener: k_2.a?
    ) {
        // Any failure is caught and logged, so preCacheVideos still moves on to the next URL.
        try {
            k_2(cacheDataSourceFactory, dataSpec, null, listener).a()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

}
