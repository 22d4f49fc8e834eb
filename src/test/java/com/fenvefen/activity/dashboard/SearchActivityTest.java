/*
 * Drives the user search screen under Robolectric against the backend reached through ApiClient,
 * creating users whose names end in a per-test tag so each query matches only this test's rows.
 * setUp clears stored preferences and signs in a fresh account, then each test opens
 * SearchActivity, either directly or through the Explore tab, and types or speaks a query. Lists
 * are measured and laid out by hand so rows exist to read and click. pick is the shared step: it
 * opens a result's visitor profile and checks the id passed, and the history tests show that each
 * such pick is also recorded in the search history kept in AppPreferences.
 */
package com.fenvefen.activity.dashboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvefen.R;
import com.fenvefen.activity.profile.VisitorProfileActivity;
import com.fenvefen.util.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

import app.api.ApiClient;
import testsupport.TestApp;

/** Searching users from the Explore tab, typed or spoken, and the search history. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * Static counter shared by every test in the run, bumped on each user call so two users
     * created close together still get different numbers.
     */
    private static int count;
    private String tag;
    private SearchActivity activity;

    private static int user(String name) throws Exception {
        // Signs a new account in through the API under the given display name and returns its id.
        // The number is the prefix, the bumped counter and the last three digits of nanoTime,
        // unpadded: count 3 and a nanoTime ending in 417 give "+15557303417".
        return ApiClient.getService().login("+1555730" + (++count) + System.nanoTime() % 1000, "2", name, "", "", "")
                .execute().body().getPayload().getId();
    }

    @Before
    public void setUp() throws Exception {
        // Starts from empty preferences so no search history or session from an earlier test leaks
        // in, then signs in a new account as the searcher.
        AppPreferences.getInstance().clearPreferences();
        TestApp.login("+1555731" + System.nanoTime() % 10000);
        // Up to five digits of nanoTime after "Q", appended to every name such as "Ann Q4821", so
        // results from other tests or earlier runs don't match.
        tag = "Q" + System.nanoTime() % 100000;
    }

    private SearchActivity open() {
        // Builds the screen through to resumed and waits on TestApp.idle before returning, so work
        // started when the screen opens can land before any check.
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        TestApp.idle(1000);
        return activity;
    }

    private static RecyclerView laidOut(Activity a, int id) {
        RecyclerView list = a.findViewById(id);
        // A RecyclerView under Robolectric has no children until it is measured and laid out;
        // giving it a 1000 by 3000 box makes it bind rows so getChildAt works.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    private void type(String text) {
        ((EditText) activity.findViewById(R.id.edt_search)).setText(text);
        TestApp.idle(1000);
    }

    private static String name(RecyclerView list, int row, int id) {
        // Child index matches list position here only because a freshly laid-out list starts at
        // its top.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** Types the key, taps the first result, and checks that it opened that profile. */
    private void pick(String key, int id) {
        type(key);
        // Always taps the first row, so the key must be specific enough that the wanted user comes
        // first, which the tag ensures.
        laidOut(activity, R.id.suggestions_rv).getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VisitorProfileActivity.class.getName(), next.getComponent().getClassName());
        // The extra defaults to 0 when absent, so a profile started without an ID fails this
        // check.
        assertEquals(id, next.getIntExtra("ID", 0));
    }

    @Test
    public void exploreTabOpensSearchAndTypedNameFindsTheUser() throws Exception {
        int ann = user("Ann " + tag);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.linExplore).performClick();
        TestApp.idle(1500);
        Fragment explore = home.getSupportFragmentManager().findFragmentById(R.id.container);
        // The Explore tab's own list must be showing before its search bar is tapped.
        assertEquals(View.VISIBLE, explore.getView().findViewById(R.id.suggestions_rv).getVisibility());
        explore.getView().findViewById(R.id.llSearch).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        // Starts SearchActivity with the very intent Home fired, so whatever extras it carries
        // reach the screen.
        activity = Robolectric.buildActivity(SearchActivity.class, next).setup().get();
        TestApp.idle(1000);

        // A lowercase query checks that matching ignores case: "ann q4821" must find "Ann Q4821".
        type("ann " + tag.toLowerCase());
        RecyclerView results = laidOut(activity, R.id.suggestions_rv);
        // Exactly one row, because the tag is unique to this test.
        assertEquals(1, results.getChildCount());
        assertEquals("Ann " + tag, name(results, 0, R.id.tv_name));
        pick("Ann " + tag, ann);
    }

    @Test
    public void noMatchShowsNoData() {
        open();
        type("nobody " + tag);
        // With no match the list is hidden and the empty text shown instead.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_no_data_found).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.suggestions_rv).getVisibility());
    }

    @Test
    public void spokenNameIsSearched() throws Exception {
        user("Vera " + tag);
        open();
        activity.findViewById(R.id.microphone).performClick();
        // The microphone first asks for RECORD_AUDIO; the test answers by calling the result
        // callback itself with a grant.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, asked.requestedPermissions[0]);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Only after the grant is the speech recognizer started for a result.
        Intent speech = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.getAction());
        ArrayList<String> heard = new ArrayList<>();
        heard.add("Vera " + tag);
        // Returns the recognizer's answer the way the platform does, as a list of heard phrases
        // under EXTRA_RESULTS.
        shadowOf(activity).receiveResult(speech, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, heard));
        TestApp.idle(1000);
        // The heard phrase goes into the search box and runs the same search as typing.
        assertEquals("Vera " + tag, ((EditText) activity.findViewById(R.id.edt_search)).getText().toString());
        assertEquals("Vera " + tag, name(laidOut(activity, R.id.suggestions_rv), 0, R.id.tv_name));
    }

    @Test
    public void historyKeepsEachPickInOrderReopensAndClears() throws Exception {
        int a = user("Ada " + tag);
        int b = user("Bob " + tag);
        int c = user("Cid " + tag);
        open();
        pick("Ada " + tag, a);
        pick("Bob " + tag, b);
        // Finishing and reopening shows the history outlives the screen instance, being kept in
        // AppPreferences.
        activity.finish();

        open();
        RecyclerView history = laidOut(activity, R.id.recyclerHistory);
        // Bob at index 1 after Ada: older picks come first.
        assertEquals("Bob " + tag, name(history, 1, R.id.tvMusicName));
        pick("Cid " + tag, c);
        activity.finish();

        // Each pick is appended.
        open();
        history = laidOut(activity, R.id.recyclerHistory);
        // Three picks across two visits give three rows.
        assertEquals(3, history.getChildCount());
        assertEquals("Ada " + tag, name(history, 0, R.id.tvMusicName));
        assertEquals("Bob " + tag, name(history, 1, R.id.tvMusicName));
        assertEquals("Cid " + tag, name(history, 2, R.id.tvMusicName));

        // The cross on Bob's row removes only that entry; the list is laid out again to rebind.
        history.getChildAt(1).findViewById(R.id.linCross).performClick();
        history = laidOut(activity, R.id.recyclerHistory);
        assertEquals(2, history.getChildCount());
        // Cid has moved from index 2 to 1, and tapping the row opens his profile again.
        history.getChildAt(1).findViewById(R.id.rel_main).performClick();
        assertEquals(c, shadowOf(activity).getNextStartedActivity().getIntExtra("ID", 0));

        activity.findViewById(R.id.tvClearHistory).performClick();
        assertEquals(0, laidOut(activity, R.id.recyclerHistory).getChildCount());
        // Clearing empties both the list and the stored history, which is left as the string "[]".
        assertEquals("[]", AppPreferences.getInstance().getHistory());
    }

    @Test
    public void clearingHistoryPickedThisVisitDoesNotCrash() throws Exception {
        int d = user("Dan " + tag);
        open();
        pick("Dan " + tag, d);
        // Tapping the search box shows the history, now holding the pick made in this same visit,
        // before it is cleared.
        activity.findViewById(R.id.edt_search).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvClearHistory).getVisibility());
        activity.findViewById(R.id.tvClearHistory).performClick();
        assertEquals("[]", AppPreferences.getInstance().getHistory());
    }
}
