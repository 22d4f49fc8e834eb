/*
 * Wraps a single VideoFragment in a ViewPager linked to a TabLayout. onCreateView wires the retry
 * button to HomeActivity.showVideosTab and installs SingleTabPagerAdapter. It then selects the
 * page from the "POSITION" argument and refreshes the reels adapter whenever a page is selected.
 * getItem stores the created child in reelsFragment, which refreshReels casts back to
 * VideoFragment.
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

/**
 * Hosts one untitled page holding a VideoFragment, built from this fragment's own getArguments() value.
 */
public class ReelsTabsFragment extends Fragment
{

    private TabLayout tabLayout;
    private ViewPager viewPager;

    LinearLayout noInternetLayout;
    FrameLayout fragmentContainer;

    AppCompatButton retryButton;

    Fragment placeholderFragment = null;
    /**
     * Set by the pager adapter when it creates the page; it stays null until then, and
     * refreshReels does nothing while it is null.
     */
    Fragment reelsFragment = null;

    /**
     * Called from the page-change listener; the cast holds because getItem only ever stores a
     * VideoFragment in this field.
     */
    private void refreshReels()
    {
        if(reelsFragment != null)
        {
            ((VideoFragment)reelsFragment).refreshAdapter();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_main_video2, container, false);
        tabLayout =  view.findViewById(R.id.tlVideos);

        viewPager =  view.findViewById(R.id.vpVideos);

        noInternetLayout = view.findViewById(R.id.linNoInterent);
        fragmentContainer = view.findViewById(R.id.frLayout);

        retryButton = view.findViewById(R.id.btnRetry);

        // Retry hands control back to the host, which must be a HomeActivity or the cast throws
        // ClassCastException.
        retryButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ((HomeActivity)getContext()).showVideosTab();
            }
        });

        // The child fragment manager ties the page's fragment to this fragment's lifecycle.
        SingleTabPagerAdapter pagerAdapter = new SingleTabPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // With one page, 0 is the only index in range; getArguments() must be non-null here or this throws.
        viewPager.setCurrentItem(getArguments().getInt("POSITION"));
        // setupWithViewPager builds the tabs from the adapter's titles, so the single tab shows an
        // empty label.
        tabLayout.setupWithViewPager(viewPager);

        // The listener is added after setCurrentItem, so the initial selection does not trigger a
        // refresh.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i)
            {
                refreshReels();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        return view;
    }

    private class SingleTabPagerAdapter extends FragmentPagerAdapter
    {
        public SingleTabPagerAdapter(FragmentManager fm) {
            // With this behaviour only the page on screen reaches the resumed state.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        /**
         * Single page; getPageTitle and getItem return null for any index but 0.
         */
        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            if (position == 0) {
                // An empty string still gives the only tab a non-null label.
                return "";
            }

            return null;
        }

        @Override
        public Fragment getItem(int position)
        {
            if (position == 0)
            {
                // FragmentPagerAdapter calls getItem only when its manager holds no fragment for
                // the position, so this field points to the latest instance the adapter created.
                reelsFragment = new VideoFragment();
                // The child receives the same getArguments() value this fragment holds.
                reelsFragment.setArguments(getArguments());
                return reelsFragment;
            }

            return null;
        }
    }
}
