/*
 * Shows a two-tab favourites screen. A TabLayout is bound to a ViewPager whose adapter supplies a
 * photo feed fragment at position 0 and a video feed fragment at position 1, and the toolbar back
 * button finishes the activity.
 */
package com.fenvefen.activity.favourite;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.fenvefen.R;

public class FavouriteActivity extends AppCompatActivity {

    private TextView titleText;
    private ImageView backButton;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Fragment photoFragment = null;
    private Fragment videoFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite);

        titleText = findViewById(R.id.tv_toolbar_title);
        backButton = findViewById(R.id.iv_toolbar_back);


        titleText.setText("Favourite");
        backButton.setOnClickListener(this::closeActivity);


        tabLayout = findViewById(R.id.tlVideos);
        viewPager = findViewById(R.id.vpVideos);

        // Once the tab layout is bound to the pager, its tab labels come from the adapter's
        // getPageTitle.
        FavouritePagerAdapter adapter = new FavouritePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        tabLayout.setupWithViewPager(viewPager);
    }


    private void closeActivity(View v) {
        finish();
    }


    private class FavouritePagerAdapter extends FragmentPagerAdapter {

        public FavouritePagerAdapter(FragmentManager fm) {
            // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page is moved to the
            // resumed state, while the neighbouring page stays started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }


        @Override
        public int getCount() {
            // Fixed at two pages, matching the two branches in getPageTitle and in getItem.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Any position other than 0 or 1 gives a null title.
            CharSequence title = null;
            if (position == 0)
                title = "PHOTOS";
            else if (position == 1)
                title = "VIDEOS";

            return title;
        }

        @Override
        public Fragment getItem(int position) {

            // Creates a new fragment on each call. FragmentPagerAdapter calls getItem only when no
            // fragment is stored for that position yet, and the fields keep the most recently
            // created instances.
            if (position == 0) {
                photoFragment = new PhotoFeedFragment();
                return photoFragment;
            } else if (position == 1) {
                videoFragment = new VideoFeedFragment();
                return videoFragment;
            } else
                return null;

        }

    }

}
