/*
 * Tests the Home screen's Trending feed under Robolectric against the backend that ApiClient
 * reaches. setUp logs in a posting account, posts twelve captions from it, then logs in a second
 * account to view the feed and stores a feed page count of 1. Each test opens HomeActivity through
 * openHome, finds TrendingFragment among the child fragments of Home's container with page, and
 * reads the visible rows through captions. The tests cover the first page and paging on scroll,
 * pull-to-refresh, re-tapping Home, and Retry after starting offline.
 */
package app.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenvefen.R;
import com.fenvefen.activity.dashboard.HomeActivity;
import com.fenvefen.util.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiClient;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import testsupport.TestApp;

/** The Trending photo feed on Home - first page, paging, pull-to-refresh, retry after no network. */
@RunWith(RobolectricTestRunner.class)
public class TrendingFragmentTest {

    /**
     * Prefix unique to this run, so captions left on the backend by earlier runs never match; the
     * posts are tag+1 up to tag+12.
     */
    private String tag;
    /**
     * User id of the posting account, which the tests also use to post after Home is open.
     */
    private int other;

    @Before
    public void setUp() throws Exception {
        // The suffix varies with System.nanoTime() % 100000, so each run gets a new posting
        // account.
        other = TestApp.login("+1555007" + (System.nanoTime() % 100000));
        tag = "trend" + System.nanoTime() + "-";
        // Posted in order 1 to 12, so the tests expect tag+12 at the top, tag+3 last on the
        // ten-row first page, and tag+2 and tag+1 on the next page.
        for (int i = 1; i <= 12; i++) {
            post(other, tag + i);
        }
        // The viewing account differs from the posting one.
        TestApp.login("+15550000070");
        // The page count the login stores; the feed starts on a random page up to it, here page 1.
        AppPreferences.getInstance().setFeedTotal(1);
    }

    public static void post(int user, String caption) throws Exception {
        post(user, caption, "https://media.example/" + caption + ".jpg");
    }

    /**
     * Sends every field as a text/plain part and blocks on execute(); the response is ignored, so
     * a post the backend rejects shows up only as a missing caption later.
     */
    public static void post(int user, String caption, String mediaUrl) throws Exception {
        MediaType text = MediaType.parse("text/plain");
        ApiClient.getService().addFeed(RequestBody.create(text, String.valueOf(user)), RequestBody.create(text, caption),
                RequestBody.create(text, "0"), RequestBody.create(text, "0"), RequestBody.create(text, "0"),
                RequestBody.create(text, ""), RequestBody.create(text, ""),
                RequestBody.create(text, mediaUrl)).execute();
    }

    /**
     * Home's container fragment holds the tabs as child fragments; the first child of the
     * requested type is returned, otherwise the AssertionError names the missing type.
     */
    static <T extends Fragment> T page(HomeActivity home, Class<T> type) {
        Fragment feed = home.getSupportFragmentManager().findFragmentById(R.id.container);
        for (Fragment f : feed.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " on Home");
    }

    /** The captions of the rows the list shows, laid out tall enough to hold them all. */
    static List<String> captions(RecyclerView list) {
        // An exact 200000-pixel height makes RecyclerView lay out every item as a child, which it
        // does only for rows that fit on screen. Rows without tv_caption, such as the ad row, are
        // skipped, so an adapter of 11 items yields 10 captions.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 200000);
        List<String> captions = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView caption = list.getChildAt(i).findViewById(R.id.tv_caption);
            if (caption != null) {
                captions.add(caption.getText().toString());
            }
        }
        return captions;
    }

    /**
     * Sets the state on each NetworkInfo the shadow ConnectivityManager reports, so connectivity
     * checks made through that service see the new state.
     */
    static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo network : cm.getAllNetworkInfo()) {
            shadowOf(network).setConnectionStatus(online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        }
    }

    static HomeActivity openHome() {
        // setup() runs create, start and resume; the idle then gives the first feed request time
        // to complete before views are read.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
        TestApp.idle(1500);
        return home;
    }

    @Test
    public void firstPageThenNextPageOnScroll() {
        HomeActivity home = openHome();
        View view = page(home, TrendingFragment.class).getView();
        RecyclerView list = view.findViewById(R.id.rv_feeds);
        List<String> first = captions(list);
        assertEquals(10, first.size());
        assertEquals(tag + 12, first.get(0));
        assertEquals(tag + 3, first.get(9));
        // The native ad follows the page.
        assertEquals(11, list.getAdapter().getItemCount());

        // Drops the list to a phone-sized 1920 height: in the tall layout from captions everything
        // fits, and there would be nothing to scroll.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Scrolls at most 50 times, stopping as soon as the item count leaves 11 (ten rows plus
        // the ad), which means the next page has started to arrive.
        for (int i = 0; i < 50 && list.getAdapter().getItemCount() == 11; i++) {
            list.scrollBy(0, 2000);
            TestApp.idle(100);
        }
        TestApp.idle(1500);
        List<String> more = captions(list);
        assertTrue(more.toString(), more.size() > 10);
        // Indices 10 and 11 follow the first page directly because captions skips the captionless
        // ad row.
        assertEquals(tag + 2, more.get(10));
        assertEquals(tag + 1, more.get(11));
    }

    @Test
    public void pullToRefreshReplacesTheList() throws Exception {
        HomeActivity home = openHome();
        View view = page(home, TrendingFragment.class).getView();
        RecyclerView list = view.findViewById(R.id.rv_feeds);
        // Posted after Home has loaded, so it can appear only if the refresh reloads from the
        // backend.
        post(other, tag + "new");
        SwipeRefreshLayout refresh = view.findViewById(R.id.srLayout);
        refresh.setRefreshing(true);
        // setRefreshing(true) alone does not call the listener, so the one kept in the private
        // mListener field is fetched by reflection and called, as a swipe would call it.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        TestApp.idle(1500);
        List<String> now = captions(list);
        // Still ten rows with the new post first: the list was replaced, not appended to.
        assertEquals(10, now.size());
        assertEquals(tag + "new", now.get(0));
        assertTrue(!refresh.isRefreshing());
    }

    @Test
    public void reTappingHomeReloadsTheFeed() throws Exception {
        HomeActivity home = openHome();
        View view = page(home, TrendingFragment.class).getView();
        post(other, tag + "again");
        // Taps the Home tab while Home is already showing; the loader must appear at once and be
        // gone after the reload.
        home.findViewById(R.id.linHome).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.loaderGif).getVisibility());
        TestApp.idle(2500);
        assertEquals(tag + "again", captions(view.findViewById(R.id.rv_feeds)).get(0));
        assertEquals(View.GONE, home.findViewById(R.id.loaderGif).getVisibility());
    }

    @Test
    public void retryAfterNoNetworkShowsTheFeed() {
        // Set before Home opens so that the first load already sees no network.
        setOnline(false);
        HomeActivity home = openHome();
        View view = page(home, TrendingFragment.class).getView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.linNoInterent).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.relDataView).getVisibility());

        setOnline(true);
        // Back online; Retry must hide the no-network panel, show the data view and load the first
        // page.
        view.findViewById(R.id.btnRetry).performClick();
        TestApp.idle(1500);
        assertEquals(View.GONE, view.findViewById(R.id.linNoInterent).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.relDataView).getVisibility());
        assertEquals(tag + 12, captions(view.findViewById(R.id.rv_feeds)).get(0));
    }
}
