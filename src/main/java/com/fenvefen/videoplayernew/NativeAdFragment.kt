/*
 * Shows one loaded native ad as a page. onViewCreated copies the advertiser name, body,
 * call-to-action text and sponsored label out of nativeAd into the layout, then registers the
 * root, media and clickable views with the ad. nativeAd must be set before the view is created;
 * while it is null, every text is null and nothing is registered.
 */
package com.fenvefen.videoplayernew

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.fenvefen.R
import com.fenvefen.util.socialview.SocialTextView

class NativeAdFragment : Fragment(R.layout.fragment_video_ad_view) {

    /** The loaded ad this page shows, handed over by VideoPagerAdapter. */
    var nativeAd: NativeAd? = null
    private var context: Context? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        context = requireActivity()
        view.findViewById<AppCompatTextView>(R.id.native_ad_title).text = nativeAd?.advertiserName
        view.findViewById<SocialTextView>(R.id.native_ad_body).text = nativeAd?.adBodyText
        view.findViewById<Button>(R.id.native_ad_call_to_action).visibility =
            if (nativeAd?.hasCallToAction() == true) View.VISIBLE else View.INVISIBLE
        view.findViewById<Button>(R.id.native_ad_call_to_action).text = nativeAd?.adCallToAction
        view.findViewById<AppCompatTextView>(R.id.native_ad_sponsored_label).text = nativeAd?.sponsoredTranslation

        // Only the title and the call-to-action button go into this list, so these two are the
        // views passed to the ad as clickable.
        val clickableViews: MutableList<View> = ArrayList<View>()
        clickableViews.add(view.findViewById(R.id.native_ad_title))
        clickableViews.add(view.findViewById(R.id.native_ad_call_to_action))
        nativeAd?.registerViewForInteraction(
            view,
            view.findViewById<MediaView>(R.id.native_ad_media),
            clickableViews
        )
    }
}
