// Stand-in for Google Mobile Ads' AdListener (not served here): the stand-in's loads never fail, so
// onAdFailedToLoad is not called; it is there for callers to override.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
