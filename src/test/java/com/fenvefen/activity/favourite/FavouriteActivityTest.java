/*
 * Checks the favourites screen, whose ViewPager holds a photo tab and a video tab, each a fragment
 * with its own grid. One account posts a photo and a video through TrendingFragmentTest.post, a
 * second account likes the photo and adds both posts to its favourites through the API, then the
 * screen is opened and each grid is read after being laid out at 1080 by 1920.
 */
package com.fenvefen.activity.favourite;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenvefen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.api.ApiClient;
import app.feed.TrendingFragmentTest;
import testsupport.TestApp;

/** Browsing own favourites, photos and videos, from the drawer's Favourite entry. */
@RunWith(RobolectricTestRunner.class)
public class FavouriteActivityTest {

    private static FavouriteActivity open() {
        // An empty Intent, so the screen starts without extras.
        FavouriteActivity favourites = Robolectric.buildActivity(FavouriteActivity.class, new Intent()).setup().get();
        TestApp.idle(1000);
        return favourites;
    }

    private static RecyclerView grid(FavouriteActivity favourites, Class<? extends Fragment> tab) {
        View view = null;
        // Finds the tab by fragment class; the tab must already be created by the pager, which is
        // why the video test switches page and idles first.
        for (Fragment f : favourites.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                view = f.getView();
            }
        }
        RecyclerView grid = view.findViewById(R.id.recyclerView);
        // EXACTLY specs give the grid a fixed size so it binds its cells.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        return grid;
    }

    @Test
    public void showsSavedPhotosAndVideosInTheirTabs() throws Exception {
        int other = TestApp.login("+1555013" + (System.nanoTime() % 100000));
        String tag = "fav" + System.nanoTime();
        // The second post is given a media URL ending in .mp4; the first has none.
        TrendingFragmentTest.post(other, tag + "photo");
        TrendingFragmentTest.post(other, tag + "video", "https://media.example/" + tag + ".mp4");
        int me = TestApp.login("+1555014" + (System.nanoTime() % 100000));
        // Takes the first row of each of the poster's listings as the item to favourite.
        int photo = ApiClient.getService().getUserFeeds(other, me, 0).execute().body().getPayload().getRowsFeeds().get(0).getId();
        int video = ApiClient.getService().getUserFeeds(other, me, 1).execute().body().getPayload().getRowsFeeds().get(0).getId();
        // One like on the photo, read back as "1" in its cell below.
        ApiClient.getService().addlike(photo, me, 0).execute();
        ApiClient.getService().addFevFeed(me, photo, 0).execute();
        ApiClient.getService().addFevFeed(me, video, 1).execute();

        FavouriteActivity favourites = open();
        assertEquals("Favourite", ((TextView) favourites.findViewById(R.id.tv_toolbar_title)).getText().toString());
        RecyclerView photos = grid(favourites, PhotoFeedFragment.class);
        assertEquals(1, photos.getChildCount());
        assertEquals("1", ((TextView) photos.getChildAt(0).findViewById(R.id.txt_count)).getText().toString());

        ((ViewPager) favourites.findViewById(R.id.vpVideos)).setCurrentItem(1);
        // The idle lets the second tab's fragment be created and load before it is searched for.
        TestApp.idle(1000);
        RecyclerView videos = grid(favourites, VideoFeedFragment.class);
        assertEquals(1, videos.getChildCount());
        // The video was only added to favourites, with no like or other call, and its cell shows
        // "0".
        assertEquals("0", ((TextView) videos.getChildAt(0).findViewById(R.id.txtViewcount)).getText().toString());
    }

    @Test
    public void noFavouritesShowsTheEmptyView() throws Exception {
        // A brand-new account with no favourites.
        TestApp.login("+1555015" + (System.nanoTime() % 100000));
        FavouriteActivity favourites = open();
        RecyclerView photos = grid(favourites, PhotoFeedFragment.class);
        assertEquals(View.GONE, photos.getVisibility());
        // The empty view is found from the grid's parent rather than the activity, so it must
        // share that parent with the grid.
        assertEquals(View.VISIBLE, ((View) photos.getParent()).findViewById(R.id.relative_nodata).getVisibility());
    }
}
