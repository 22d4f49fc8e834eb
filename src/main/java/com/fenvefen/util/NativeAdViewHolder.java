package com.fenvefen.util;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvefen.R;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Row holder for layout ad_unified, whose root is the NativeAdView: registers the asset views
 * (headline, body, call to action, icon, price, store, stars, advertiser) on it, so the adapters
 * can fill them through the ad view's getters.
 */
public class NativeAdViewHolder extends RecyclerView.ViewHolder {

    private final NativeAdView adView;

    public NativeAdViewHolder(View view) {
        super(view);
        adView = (NativeAdView) view;
        adView.setHeadlineView(view.findViewById(R.id.ad_headline));
        adView.setBodyView(view.findViewById(R.id.ad_body));
        adView.setCallToActionView(view.findViewById(R.id.ad_call_to_action));
        adView.setIconView(view.findViewById(R.id.ad_app_icon));
        adView.setPriceView(view.findViewById(R.id.ad_price));
        adView.setStoreView(view.findViewById(R.id.ad_store));
        adView.setStarRatingView(view.findViewById(R.id.ad_stars));
        adView.setAdvertiserView(view.findViewById(R.id.ad_advertiser));
    }

    public NativeAdView getAdView() {
        return adView;
    }
}
