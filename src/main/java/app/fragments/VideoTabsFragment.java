/*
 * Hosts two pages, Following and Trending, in a ViewPager tied to a TabLayout, and opens on
 * Trending. The pager adapter records the fragments it creates in followingFragment and
 * trendingFragment. onPageSelectedRefresh and the public refreshCurrentTab use these fields to
 * reach the page on screen: index 0 goes to the VideoFeedFragment and any other index to the
 * TrendingVideoFragment. Page selection only refreshes that page's adapter, while
 * refreshCurrentTab reloads its feeds. The retry button hands control back to HomeActivity.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.fenvefen.R;
import com.fenvefen.activity.dashboard.HomeActivity;

import app.trending.TrendingVideoFragment;
import app.trending.VideoFeedFragment;

public class VideoTabsFragment extends Fragment
{

    private TabLayout tabLayout;
    private ViewPager viewPager;

    LinearLayout noInternetLayout;
    FrameLayout fragmentContainer;

    AppCompatButton retryButton;

    /**
     * Both are set only by getItem, so each stays null until the pager creates that page.
     */
    Fragment followingFragment = null;
    Fragment trendingFragment = null;

    /**
     * Reads the pager's current item rather than the listener's index, so it acts on whichever
     * page is now shown.
     */
    private void onPageSelectedRefresh()
    {
        if(followingFragment != null)
        {
            if(viewPager.getCurrentItem() == 0)
            {
                ((VideoFeedFragment)followingFragment).refreshAdapter();
            }
            else
                {
               ((TrendingVideoFragment)trendingFragment).notifyAdapter();
            }
        }
    }

    /**
     * Entry point for the host; it reloads the shown page's feeds instead of only refreshing its
     * adapter, and does nothing before the Following page has been created.
     */
    public void refreshCurrentTab()
    {
        if(followingFragment != null)
        {
            if(viewPager.getCurrentItem() == 0)
            {
                ((VideoFeedFragment)followingFragment).reloadFeeds();
            }
            else
            {
                ((TrendingVideoFragment)trendingFragment).reloadFeeds();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_main_video, container, false);
        tabLayout =  view.findViewById(R.id.tlVideos);

        viewPager =  view.findViewById(R.id.vpVideos);

        noInternetLayout = view.findViewById(R.id.linNoInterent);
        fragmentContainer = view.findViewById(R.id.frLayout);

        retryButton = view.findViewById(R.id.btnRetry);

        // The host must be a HomeActivity or the cast in onClick throws.
        retryButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ((HomeActivity)getContext()).showVideosTab();
            }
        });

        // The child fragment manager scopes both pages to this fragment.
        VideoPagerAdapter pagerAdapter = new VideoPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // Index 1 (Trending) is selected before the tabs and the listener are attached, so this
        // initial selection does not call onPageSelectedRefresh.
        viewPager.setCurrentItem(1);
        tabLayout.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            // Only onPageSelected(int) has a body, and it ignores the index it receives.
            @Override
            public void onPageSelected(int i)
            {
                onPageSelectedRefresh();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        return view;
    }

    private class VideoPagerAdapter extends FragmentPagerAdapter
    {
        public VideoPagerAdapter(FragmentManager fm) {
            // Only the page on screen reaches the resumed state; the other page is not resumed.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        /**
         * Page count; getPageTitle and getItem handle only indexes 0 and 1 and return null for any other.
         */
        @Override
        public int getCount()
        {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            if(position == 0)
            {
                return "Following";
            }
            else if(position == 1)
            {
                return "Trending";
            }

            return null;
        }

        @Override
        public Fragment getItem(int position)
        {
            if (position == 0)
            {
                // getItem runs only when the manager holds no fragment for that position, so each
                // field keeps the instance the adapter created.
                followingFragment = new VideoFeedFragment();
                return followingFragment;
            }
            else if(position == 1)
            {
                trendingFragment = new TrendingVideoFragment();
                return trendingFragment;
            }

            return null;
        }
    }
}
