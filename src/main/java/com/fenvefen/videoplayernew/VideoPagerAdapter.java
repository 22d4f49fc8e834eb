/*
 * Feeds a ViewPager2 with one page per feed item. At every fifth position (0, 5, 10, …) it shows a
 * native ad page if an ad has already loaded. Every other position, and any such position without
 * a loaded ad, gets a VideoPlayerFragment whose arguments carry the item, its position, a
 * last-item flag and the source tag. A single NativeAd is requested on the first page build and
 * again after each ad is placed, because placing an ad clears the field. Each page built is stored
 * as currentFragment, which retryCurrentFragment uses to pause playback.
 */
package com.fenvefen.videoplayernew;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.fenvefen.model.feedListResponse.RowsFeedsItem;

import kotlin.jvm.internal.Intrinsics;
import kotlin.UninitializedPropertyAccessException;

import java.util.List;

public final class VideoPagerAdapter extends FragmentStateAdapter {


    public Fragment currentFragment;
    /**
     * Set when retryCurrentFragment finds no page yet; createFragment only ever clears it.
     */
    private boolean needsRetry;

    /**
     * Holds the pending ad; it is non-null from the first createFragment until an ad page takes
     * it.
     */
    private NativeAd nativeAd;
    private final List<RowsFeedsItem> dataList;
    private final Fragment fragment;
    private final String sourceTag;

    public VideoPagerAdapter(Fragment fm, List<RowsFeedsItem> dataList, String from) {
        super(fm);
        this.fragment = fm;
        this.dataList = dataList;
        this.sourceTag = from;
    }


    /**
     * Builds the load config step by step, and passes a null config to loadAd if any builder step
     * returns null.
     */
    private void loadNativeAd() {
        nativeAd = new NativeAd(this.fragment.getContext(), "YOUR_PLACEMENT_ID");
        PagerAdListener nativeAdListener = new PagerAdListener();
        NativeAdBase adBase = this.nativeAd;
        if (adBase != null) {
            NativeAdBase.NativeLoadAdConfig loadConfig = null;
            NativeAdBase.NativeAdLoadConfigBuilder configBuilder = adBase.buildLoadAdConfig();
            if (configBuilder != null) {
                NativeAdBase.NativeAdLoadConfigBuilder listenerBuilder = configBuilder.withAdListener(nativeAdListener);
                if (listenerBuilder != null) {
                    loadConfig = listenerBuilder.build();
                }
            }
            adBase.loadAd(loadConfig);
        }

    }

    @Override
    public Fragment createFragment(int position) {

        if (nativeAd == null) {
            loadNativeAd();
        }

        if (position % 5 == 0) {
            NativeAdBase adBase = nativeAd;
            Boolean adLoaded = adBase == null ? null : adBase.isAdLoaded();
            // This throws only if nativeAd is null, which cannot happen here because loadNativeAd
            // has just assigned it.
            Intrinsics.checkNotNull(adLoaded);
            // If the ad has not loaded yet, this position falls through to a normal video page.
            if (adLoaded) {
                NativeAdFragment adPage = new NativeAdFragment();
                adPage.setNativeAd(nativeAd);
                setCurrentFragment(adPage);
                Bundle bundle = new Bundle();
                bundle.putSerializable("payload", dataList.get(position));
                getCurrentFragment().setArguments(bundle);
                // Clearing the ad makes the next createFragment request a new one, so each loaded
                // ad fills exactly one page.
                nativeAd = null;
                return getCurrentFragment();
            }
        }

        setCurrentFragment(new com.fenvefen.videoplayernew.VideoPlayerFragment());
        Bundle bundle = new Bundle();
        bundle.putSerializable("payload", dataList.get(position));
        bundle.putInt("position", position);
        // With 10 items, only position 9 gets isLast set to true.
        bundle.putBoolean("isLast", position == dataList.size() - 1);
        bundle.putString("from", sourceTag);
        getCurrentFragment().setArguments(bundle);

        // The first page is told to pause its player before it is shown.
        if (position == 0) {
            ((VideoPlayerFragment) getCurrentFragment()).pausePlayer();
        }

        if (needsRetry) {
            needsRetry = false;
        }

        return getCurrentFragment();
    }

    /**
     * Throws UninitializedPropertyAccessException naming "frg" until a page has been built;
     * retryCurrentFragment catches this to detect that case.
     */
    public final Fragment getCurrentFragment() {
        Fragment current = this.currentFragment;
        if (current != null) {
            return current;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("frg");
            throw null;
        }
    }

    /**
     * Pauses the latest created page when it is a video (an ad page has no player); if there is
     * none yet (UninitializedPropertyAccessException), needsRetry is set, and the next
     * createFragment clears it.
     */
    public final void retryCurrentFragment() {
        try {
            if (getCurrentFragment() instanceof VideoPlayerFragment) {
                ((VideoPlayerFragment) getCurrentFragment()).pausePlayer();
            }
        } catch (UninitializedPropertyAccessException e) {
            e.printStackTrace();
            needsRetry = true;
        }
    }

    public final void setCurrentFragment(Fragment fragment) {
        this.currentFragment = fragment;
    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
