/*
 * Hosts a four-tab music library whose pages are fragments in a ViewPager, and hands a chosen
 * track back to the caller as a result with mediaUrl and mediaName extras. onCreate binds the
 * views, adds the tabs and only then builds the pager, so the tab count exists when the adapter is
 * sized from it. Tabs and pager are linked both ways: swipes select tabs, and tab taps move the
 * pager. Tapping the search area opens MusicSearchActivity, and a track picked there is passed on
 * unchanged as this activity's own result.
 */
package com.fenvefen.activity.post.music;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.fenvefen.R;

import app.music.FavouriteMusicFragment;
import app.music.LocalMusicFragment;
import app.music.PlaylistFragment;
import app.music.PopularFragment;

public class MusicLibraryDetails extends AppCompatActivity implements View.OnClickListener {
    private TabLayout tabLayout;
    private Fragment fragment = null;
    private int pageIndex = 0;
    private ImageView navIcon;
    private LinearLayout searchLayout;
    private EditText edtSearch;

    /**
     * A tap on either the search row or its text field reaches onClick and takes the same branch,
     * which opens the search screen.
     */
    private void bindViews() {
        tabLayout = findViewById(R.id.tabLayout);
        navIcon = findViewById(R.id.nav_icon);
        searchLayout = findViewById(R.id.llSearch);
        edtSearch = findViewById(R.id.edt_search);

        searchLayout.setOnClickListener(this);
        edtSearch.setOnClickListener(this);
        navIcon.setOnClickListener(this);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_library_details);
        bindViews();
        addTabs();
        setupViewPager();
    }

    /**
     * Tab order must match the positions in TabPagerAdapter.getItem: 0 trending, 1 playlists, 2
     * favourite, 3 local.
     */
    public void addTabs() {
        tabLayout.addTab(tabLayout.newTab().setText("TRENDING"));
        tabLayout.addTab(tabLayout.newTab().setText("PLAYLISTS"));
        tabLayout.addTab(tabLayout.newTab().setText("FAVOURITE"));
        tabLayout.addTab(tabLayout.newTab().setText("LOCAL"));
    }

    /**
     * Must run after addTabs, because the adapter's page count is read from
     * tabLayout.getTabCount(); with no tabs added, the pager would have zero pages.
     */
    private void setupViewPager() {
        final ViewPager viewPager = findViewById(R.id.viewPager);
        final TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setOffscreenPageLimit(0);
        viewPager.setAdapter(adapter);
        // Swiping updates the selected tab, and the listener below does the reverse; selecting a
        // tab the pager already shows just sets the same item again.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            // Each new selection unselects the previous tab, so this fires on every page switch
            // and tells local broadcast receivers for "eventPageChange" that the visible page
            // changed.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                Intent intent = new Intent("eventPageChange");
                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(MusicLibraryDetails.this).sendBroadcast(intent);
            }
        });


    }

    /**
     * Builds the same mediaUrl and mediaName result that onActivityResult relays from search,
     * marks it RESULT_OK and closes the screen.
     */
    public void returnMediaResult(String url, String name) {
        final Intent intent = new Intent();
        intent.putExtra("mediaUrl", url);
        intent.putExtra("mediaName", name);
        setResult(RESULT_OK, intent);
        finish();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edt_search:
            case R.id.llSearch:
                // 913 is the request code that onActivityResult checks to recognise a result
                // coming back from the search screen.
                startActivityForResult(new Intent(MusicLibraryDetails.this, MusicSearchActivity.class), 913);
                break;
            case R.id.nav_icon:
                finish();
                break;
        }
    }

    /**
     * The page count comes from the constructor, not from the switch in getItem, so the two must stay in
     * step.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {
        private int pageCount;

        public TabPagerAdapter(FragmentManager fragmentManager, int pageCount) {
            // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page's fragment reach
            // the resumed state; the other created pages stop at started.
            super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.pageCount = pageCount;
        }

        @Override
        public Fragment getItem(int i) {

            // All four pages get the same argument, type=details, whichever fragment class the
            // position selects.
            Bundle args = new Bundle();
            args.putString("type", "details");
            Fragment fragment;
            switch (i) {
                case 0:
                    fragment = new PopularFragment();
                    break;
                case 1:
                    fragment = new PlaylistFragment();
                    break;
                case 2:
                    fragment = new FavouriteMusicFragment();
                    break;
                case 3:
                    fragment = new LocalMusicFragment();
                    break;
                default:
                    return null;
            }
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            return pageCount;
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick from the search screen is relayed; a cancel, another request code
        // or a null data intent leaves this screen open for another choice.
        if (requestCode == 913 && resultCode == RESULT_OK) {
            if (data != null) {
                final Intent intent = new Intent();
                intent.putExtra("mediaUrl", data.getStringExtra("mediaUrl"));
                intent.putExtra("mediaName", data.getStringExtra("mediaName"));
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

}
