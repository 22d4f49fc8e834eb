/*
 * Sets the new video layout and, when the launching intent carries any extras, casts its
 * "video_payload" extra to the payloads list, which otherwise stays empty.
 */
package com.fenvefen.videoplayernew

import android.os.Bundle
import com.fenvefen.R
import com.fenvefen.activity.ProgressActivity
import com.fenvefen.model.feedListResponse.Payload

class VideoActivity : ProgressActivity() {

    private var payloads: ArrayList<Payload> = arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.video_activity_new)
        if (intent.extras != null)
            payloads = intent.getSerializableExtra("video_payload") as ArrayList<Payload>

    }
}
