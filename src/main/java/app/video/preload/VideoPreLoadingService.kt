/*
 * Writes a list of video URLs into the shared video cache one after another, so later playback can
 * read from cached data. onHandleIntent builds a cache-backed data source from
 * AppUtils.getVideoCache and an HTTP source that follows cross-protocol redirects, then reads the
 * "VIDEO_LIST" extra. preCacheVideos removes the head URL and launches an IO coroutine that caches
 * it and then calls preCacheVideos again on the rest. The list is therefore consumed in order,
 * with one download finishing before the next starts. Blank URLs are skipped, and an exhausted
 * list calls stopSelf.
 */
package app.video.preload

import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import com.fenvefen.util.AppUtils
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.CacheWriter
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.HttpDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Silences deprecation warnings from APIs such as IntentService.
 */
@Suppress("DEPRECATION")
class VideoPreLoadingService : IntentService(VideoPreLoadingService::class.java.simpleName) {
    private lateinit var context: Context
    private lateinit var simpleCache: SimpleCache
    private var videoList: ArrayList<String>? = null

    private lateinit var httpDataSourceFactory: HttpDataSource.Factory
    private lateinit var defaultDataSourceFactory: DefaultDataSourceFactory
    private lateinit var cacheDataSourceFactory: CacheDataSource
    private var job: Job? = null
    private val TAG = "VideoPreLoadingService"

    override fun onHandleIntent(intent: Intent?) {
        context = applicationContext
        simpleCache = AppUtils.getVideoCache(context!!)
        // HTTP source factory that follows cross-protocol redirects
        httpDataSourceFactory =
            DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true)
        defaultDataSourceFactory = DefaultDataSourceFactory(this, httpDataSourceFactory)
        // Data source that reads through the cache and fills it from the HTTP source
        cacheDataSourceFactory =
            CacheDataSource.Factory().setCache(simpleCache)
                .setUpstreamDataSourceFactory(httpDataSourceFactory).createDataSource()

        intent?.let {
            // An intent without the extra, or with an empty list, starts no caching.
            this.videoList = it.extras?.getStringArrayList("VIDEO_LIST")
            videoList?.let {
                if (it.isNotEmpty()) {
                    preCacheVideos(videoList)
                }
            }
        }
    }

    private fun preCacheVideos(videos: ArrayList<String>?) {
        val v = when {
            videos.isNullOrEmpty() -> {
                stopSelf()
                null
            }
            else -> {
                // Removing the head shrinks the shared list, so each recursive call moves on. For
                // example, ["a","b"] caches a, then b, then reaches the empty case and stops.
                val video = videos[0]
                videos.removeAt(0)
                video
            }
        }
        v?.let {
            if (it.isNotBlank()) {
                val videoUri = Uri.parse(it)
                val dataSpec = DataSpec(videoUri)
                val progressListener =
                    CacheWriter.ProgressListener { requestLength: Long, bytesCached: Long, newBytesCached: Long ->
                        val downloadPercentage = bytesCached * 100.0 / requestLength
                        Log.d(
                            TAG,
                            "downloadPercentage $downloadPercentage videoUri: $videoUri"
                        )
                    }
                // job always holds the most recently launched coroutine. Each link of the chain
                // replaces it.
                job = GlobalScope.launch(Dispatchers.IO) {
                    startCaching(
                        dataSpec = dataSpec,
                        listener = progressListener
                    )
                    // Recursing after startCaching returns keeps downloads sequential, because the
                    // next URL is launched only once this one is written.
                    preCacheVideos(videos)
                }

            } else {
                preCacheVideos(videos)
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Only the latest chain coroutine is cancelled.
        job?.cancel()
    }

    @Synchronized
    private fun startCaching(
        dataSpec: DataSpec,
        listener: CacheWriter.ProgressListener?
    ) {
        try {
            // cache() blocks until the range is written. Passing null for the buffer lets
            // CacheWriter allocate its own. Errors are caught and printed so that one failed URL
            // does not stop the rest of the chain.
            CacheWriter(cacheDataSourceFactory, dataSpec, null, listener).cache()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

}
