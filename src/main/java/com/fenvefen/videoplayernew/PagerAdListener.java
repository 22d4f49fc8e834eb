/*
 * Receives native ad callbacks and only logs each one under the tag "TAG", including the AdError
 * message for failures. It keeps no state, so the pager adapter finds out whether an ad is ready
 * by calling isAdLoaded.
 */
package com.fenvefen.videoplayernew;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

public final class PagerAdListener implements NativeAdListener {
    /**
     * This constructor is package-private, so only classes in this package, such as
     * VideoPagerAdapter, can create the listener.
     */
    PagerAdListener() {
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e("TAG", "Native ad failed to load: " + adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.d("TAG", "Native ad is loaded and ready to be displayed!");
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.d("TAG", "Native ad clicked!");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.d("TAG", "Native ad impression logged!");
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
        Log.e("TAG", "Native ad finished downloading all assets.");
    }
}
