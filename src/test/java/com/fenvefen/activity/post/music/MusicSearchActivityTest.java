/*
 * Tests MusicSearchActivity as reached from the library's search box. setUp opens
 * MusicLibraryDetails, taps the box, checks the start-for-result intent it recorded and builds the
 * search from it. It keeps the library and that intent so a result can be passed back. Tests type
 * a query or feed in a voice recognition result, wait for the list with awaitResults, then use or
 * star a track. The microphone tests answer the permission request by hand.
 */
package com.fenvefen.activity.post.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvefen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiClient;
import testsupport.TestApp;

/** Music is searched by typing or by voice, used, and favourited from the results. */
@RunWith(RobolectricTestRunner.class)
public class MusicSearchActivityTest {

    private String server;
    private int userId;
    /**
     * Kept so the search's result can be delivered back to it with receiveResult.
     */
    private MusicLibraryDetails library;
    /**
     * The request the library started the search with. receiveResult needs its intent to route the
     * result.
     */
    private ShadowActivity.IntentForResult open;
    private MusicSearchActivity search;

    /** Opens the search from the library's search box, as the user does. */
    @Before
    public void setUp() throws Exception {
        server = TestApp.backend();
        userId = TestApp.login("+15550009201");
        // Only this track is previewed in these tests, so only its URL gets media info.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server + "media/music/quiet-coffee.mp3"),
                new ShadowMediaPlayer.MediaInfo(30000, 0));
        library = Robolectric.buildActivity(MusicLibraryDetails.class).setup().get();
        TestApp.idle(300);
        // Tapping the search box must start the search for result instead of taking typed text.
        library.findViewById(R.id.edt_search).performClick();
        open = shadowOf(library).getNextStartedActivityForResult();
        assertEquals(MusicSearchActivity.class.getName(), open.intent.getComponent().getClassName());
        search = Robolectric.buildActivity(MusicSearchActivity.class, open.intent).setup().get();
    }

    private RecyclerView results() {
        RecyclerView list = search.findViewById(R.id.recyclerView);
        // Measures and lays out at 1080x1920 on each call, so holders exist for the visible rows
        // that row asks for.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** Runs the main looper until the search has shown its results. */
    private void awaitResults() {
        // Polls until an adapter is set, up to 50 rounds of 100 ms, then idles once more. A
        // timeout passes quietly, and the next assertion fails.
        for (int i = 0; i < 50 && results().getAdapter() == null; i++) {
            TestApp.idle(100);
        }
        TestApp.idle(100);
    }

    private View row(int position) {
        return results().findViewHolderForAdapterPosition(position).itemView;
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.tvMusicName)).getText().toString();
    }

    @Test
    public void typedSearchFindsATrackThatIsUsed() {
        ((EditText) search.findViewById(R.id.edt_search)).setText("coffee");
        awaitResults();
        assertEquals(1, results().getAdapter().getItemCount());
        assertEquals("Quiet Coffee", name(row(0)));
        row(0).findViewById(R.id.card_view).performClick();
        TestApp.idle(200);
        // Use appears only after the preview tap, so the row is read again after idling.
        row(0).findViewById(R.id.tvUse).performClick();
        ShadowActivity shadowSearch = shadowOf(search);
        assertEquals(Activity.RESULT_OK, shadowSearch.getResultCode());

        // Relays the search's result to the library, which must finish with the same name and URL.
        shadowOf(library).receiveResult(open.intent, shadowSearch.getResultCode(), shadowSearch.getResultIntent());
        assertTrue(library.isFinishing());
        assertEquals("Quiet Coffee", shadowOf(library).getResultIntent().getStringExtra("mediaName"));
        assertEquals(server + "media/music/quiet-coffee.mp3", shadowOf(library).getResultIntent().getStringExtra("mediaUrl"));
    }

    @Test
    public void spokenWordsAreSearched() {
        search.findViewById(R.id.microphone).performClick();
        // The microphone first asks for RECORD_AUDIO. Robolectric records the request and does not
        // answer it.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(search).getLastRequestedPermission().requestedPermissions[0]);
        int request = shadowOf(search).getLastRequestedPermission().requestCode;
        // The grant is delivered by hand, with the request code the activity used.
        search.onRequestPermissionsResult(request, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult speech = shadowOf(search).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.intent.getAction());

        // Two hypotheses. The search uses the first, "dance", as the edit box check shows.
        ArrayList<String> heard = new ArrayList<>(List.of("dance", "dense"));
        shadowOf(search).receiveResult(speech.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, heard));
        awaitResults();
        assertEquals("dance", ((EditText) search.findViewById(R.id.edt_search)).getText().toString());
        assertEquals(1, results().getAdapter().getItemCount());
        assertEquals("Dance Floor", name(row(0)));
    }

    @Test
    public void refusedMicrophoneStartsNoRecognizer() {
        search.findViewById(R.id.microphone).performClick();
        int request = shadowOf(search).getLastRequestedPermission().requestCode;
        search.onRequestPermissionsResult(request, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_DENIED});
        // Drains every started activity, and none of them may be the recognizer.
        for (Intent started = shadowOf(search).getNextStartedActivity(); started != null;
                started = shadowOf(search).getNextStartedActivity()) {
            assertNotEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, started.getAction());
        }
        assertEquals("Permission Denied!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void starInTheResultsTogglesTheFavourite() throws Exception {
        ((EditText) search.findViewById(R.id.edt_search)).setText("walk");
        awaitResults();
        row(0).findViewById(R.id.imgStar).performClick();
        until(() -> favourites(userId) == 1);
        // The first result for "walk" is the track that was starred.
        assertEquals("Sunrise Walk", ApiClient.getService().getfavourite(userId).execute().body().getPayload().get(0).getName());
        // The same star again removes the favourite.
        row(0).findViewById(R.id.imgStar).performClick();
        until(() -> favourites(userId) == 0);
        assertEquals(0, favourites(userId));
    }

    /** Runs the main looper until the condition holds (backend replies come from other threads), for up to 5 s. */
    static void until(java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            TestApp.idle(100);
        }
        // The extra idle lets work posted with the last reply run before the caller asserts.
        TestApp.idle(100);
    }

    private static int favourites(int userId) {
        try {
            // Counts as zero unless the status is "1". The second call supplies the payload.
            return "1".equals(ApiClient.getService().getfavourite(userId).execute().body().getStatus())
                    ? ApiClient.getService().getfavourite(userId).execute().body().getPayload().size() : 0;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
