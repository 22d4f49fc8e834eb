/*
 * Tests the music library screen, MusicLibraryDetails, and an album's MusicListActivity against
 * the test backend. setUp gives the shadow MediaPlayer a 30 s entry for each of four track URLs so
 * previews can play. Each test opens the library, selects a tab with page, lays out rows with row
 * and taps them. A used track comes back as the activity result with mediaName and mediaUrl, and
 * from an album the library passes the choice on. Favourites are counted on the backend by
 * favourites and waited for with until.
 */
package com.fenvefen.activity.post.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenvefen.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

import app.api.ApiClient;
import app.music.FavouriteMusicFragment;
import app.music.PlaylistFragment;
import app.music.PopularFragment;
import testsupport.TestApp;

/** The music library's tabs list tracks to preview and use, and the star keeps favourites. */
@RunWith(RobolectricTestRunner.class)
public class MusicListActivityTest {

    /**
     * Base URL of the test backend. Track URLs are built as server + "media/music/...", so it ends
     * with the path separator.
     */
    private String server;
    private int userId;

    @Before
    public void setUp() throws Exception {
        server = TestApp.backend();
        // A fixed number, so every test here logs in as the same backend user.
        userId = TestApp.login("+15550009101");
        for (String track : List.of("sunrise-walk", "quiet-coffee", "dance-floor", "late-night-beat")) {
            // ShadowMediaPlayer can only prepare a source it has info for. Each URL is registered
            // with a 30000 ms duration and no prepare delay so previews start at once.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server + "media/music/" + track + ".mp3"),
                    new ShadowMediaPlayer.MediaInfo(30000, 0));
        }
    }

    /** The library as Camera's music button opens it. */
    private MusicLibraryDetails openLibrary() {
        // A bare explicit intent with no extras, as the library is opened from the camera.
        MusicLibraryDetails library = Robolectric.buildActivity(MusicLibraryDetails.class,
                new Intent(ApplicationProviderHolder.context(), MusicLibraryDetails.class)).setup().get();
        // Gives the tab pages time to fetch their lists from the backend.
        TestApp.idle(200);
        return library;
    }

    /** Selects the tab and returns the list of the page fragment it shows. */
    private static RecyclerView page(MusicLibraryDetails library, int tab, Class<? extends Fragment> type) {
        TabLayout tabs = library.findViewById(R.id.tabLayout);
        tabs.getTabAt(tab).select();
        TestApp.idle(200);
        // The selected tab must move the pager to the same index.
        assertEquals(tab, ((ViewPager) library.findViewById(R.id.viewPager)).getCurrentItem());
        // The page is found by fragment class among every fragment the manager holds, because the
        // pager keeps neighbouring pages too.
        for (Fragment fragment : library.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                RecyclerView list = fragment.requireView().findViewById(R.id.recycler_view);
                // The page sets its adapter only once its backend reply arrives.
                until(() -> list.getAdapter() != null);
                return list;
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private static View row(RecyclerView list, int position) {
        // RecyclerView creates view holders only during layout, so the list is laid out at
        // 1080x1920 first. A position not on screen gives null here.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.tvMusicName)).getText().toString();
    }

    @Test
    public void trendingTrackIsPreviewedThenUsed() {
        MusicLibraryDetails library = openLibrary();
        RecyclerView trending = page(library, 0, PopularFragment.class);
        assertTrue(trending.getAdapter().getItemCount() >= 3);
        View first = row(trending, 0);
        String track = name(first);
        // Use stays hidden until the track is previewed.
        assertEquals(View.GONE, first.findViewById(R.id.tvUse).getVisibility());

        first.findViewById(R.id.card_view).performClick();
        TestApp.idle(200);
        // The row is laid out and looked up again, so its state after the tap is what gets read.
        first = row(trending, 0);
        // The pause icon marks the track as playing.
        assertEquals(View.VISIBLE, first.findViewById(R.id.imgPause).getVisibility());
        first.findViewById(R.id.tvUse).performClick();

        ShadowActivity shadow = shadowOf(library);
        // Use closes the library with RESULT_OK and hands back the track's name and its URL under
        // the server's music folder.
        assertTrue(library.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(track, shadow.getResultIntent().getStringExtra("mediaName"));
        assertTrue(shadow.getResultIntent().getStringExtra("mediaUrl").startsWith(server + "media/music/"));
    }

    @Test
    public void albumOpensItsTracksAndTheChoiceComesBack() {
        MusicLibraryDetails library = openLibrary();
        RecyclerView albums = page(library, 1, PlaylistFragment.class);
        assertEquals(2, albums.getAdapter().getItemCount());
        // Taps the second album's cover, which must open MusicListActivity for result with albumId
        // 2.
        row(albums, 1).findViewById(R.id.img).performClick();
        ShadowActivity.IntentForResult open = shadowOf(library).getNextStartedActivityForResult();
        assertEquals(MusicListActivity.class.getName(), open.intent.getComponent().getClassName());
        assertEquals(2, open.intent.getIntExtra("albumId", 0));

        // Starts the album screen from the recorded intent, because Robolectric does not start it.
        MusicListActivity album = Robolectric.buildActivity(MusicListActivity.class, open.intent).setup().get();
        RecyclerView tracks = album.findViewById(R.id.recycler_view);
        until(() -> tracks.getAdapter() != null);
        assertEquals(2, tracks.getAdapter().getItemCount());
        View only = row(tracks, 0);
        assertEquals("Dance Floor", name(only));
        assertEquals("Late Night Beat", name(row(tracks, 1)));
        only.findViewById(R.id.card_view).performClick();
        TestApp.idle(200);
        row(tracks, 0).findViewById(R.id.tvUse).performClick();
        ShadowActivity shadowAlbum = shadowOf(album);
        assertEquals(Activity.RESULT_OK, shadowAlbum.getResultCode());

        // Delivers the album's result to the library as the system would. The library then
        // finishes with the same track.
        shadowOf(library).receiveResult(open.intent, shadowAlbum.getResultCode(), shadowAlbum.getResultIntent());
        assertTrue(library.isFinishing());
        assertEquals("Dance Floor", shadowOf(library).getResultIntent().getStringExtra("mediaName"));
        assertEquals(server + "media/music/dance-floor.mp3", shadowOf(library).getResultIntent().getStringExtra("mediaUrl"));
    }

    @Test
    public void starAddsToFavouritesAndTheFavouriteTabRemovesIt() throws Exception {
        MusicLibraryDetails library = openLibrary();
        RecyclerView trending = page(library, 0, PopularFragment.class);
        View first = row(trending, 0);
        String track = name(first);
        first.findViewById(R.id.imgStar).performClick();
        // The star's request completes in the background, so the count is polled for up to about 5
        // s.
        until(() -> favourites(userId) == 1);
        assertEquals(1, favourites(userId));

        // A second library, so the favourites tab loads its list anew.
        MusicLibraryDetails again = openLibrary();
        RecyclerView favourites = page(again, 2, FavouriteMusicFragment.class);
        assertEquals(1, favourites.getAdapter().getItemCount());
        View favourite = row(favourites, 0);
        assertEquals(track, name(favourite));
        favourite.findViewById(R.id.imgStar).performClick();
        // Removing the only favourite empties the tab, which then shows its empty message.
        until(() -> "No music found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, favourites(userId));
        assertEquals("No music found", ShadowToast.getTextOfLatestToast());
    }

    /** Keeps the test's context lookups in one place. */
    private static final class ApplicationProviderHolder {
        static android.content.Context context() {
            return org.robolectric.RuntimeEnvironment.getApplication();
        }
    }

    /** Runs the main looper until the condition holds (backend replies come from other threads), for up to 5 s. */
    static void until(java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            TestApp.idle(100);
        }
        // Idles once more even after the condition holds, so work queued together with the reply
        // also runs.
        TestApp.idle(100);
    }

    private static int favourites(int userId) {
        try {
            // A status other than "1" counts as no favourites, otherwise the payload's size does.
            // The list is fetched twice, once for the status and once for the payload.
            return "1".equals(ApiClient.getService().getfavourite(userId).execute().body().getStatus())
                    ? ApiClient.getService().getfavourite(userId).execute().body().getPayload().size() : 0;
        } catch (java.io.IOException e) {
            // A network error fails the test at once instead of being polled again.
            throw new AssertionError(e);
        }
    }
}
