// Stand-in for Google Mobile Ads' FullScreenContentCallback (not served here): what a full-screen ad
// tells while it is shown; callers override what they need.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
