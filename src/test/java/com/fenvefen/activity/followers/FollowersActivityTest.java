/*
 * Exercises the screen listing the signed-in user's followers. Each test sets up a follow through
 * the API, opens the screen, waits for loading with until, then reads or clicks a laid-out row.
 * until is also used by FollowingActivityTest.
 */
package com.fenvefen.activity.followers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.fenvefen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import app.api.ApiClient;
import testsupport.TestApp;

/** My followers, opened from the profile's followers count, and removing one. */
@RunWith(RobolectricTestRunner.class)
public class FollowersActivityTest {

    /**
     * Polls at most 300 times with a 200 idle between, up to 300 × 200 = 60000 in total, stopping
     * as soon as done is true; if it never is, it returns quietly and the checks after it fail.
     */
    static void until(BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            TestApp.idle(200);
        }
    }

    private FollowersActivity open() {
        FollowersActivity a = Robolectric.buildActivity(FollowersActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FollowersActivity.class)).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_followers);
        // The wait ends once no adapter is set or the adapter holds fewer than ten items.
        until(() -> rv.getAdapter() == null || rv.getAdapter().getItemCount() < 10);
        return a;
    }

    private static View row(FollowersActivity a, int position) {
        RecyclerView rv = a.findViewById(R.id.rv_followers);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        // The position must be bound after this layout, or findViewHolderForAdapterPosition
        // returns null.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void listsAFollowerAndRemovesThem() throws Exception {
        // The fan is signed in first; each login switches the session, so the last one is the
        // account the screen shows.
        int fan = TestApp.login("+15557120001");
        // The name fan12 is what the row shows after its "Fenvefen ID : " prefix.
        ApiClient.getService().changUserName(fan, "fan12", "2026-01-01 00:00:00").execute();
        int me = TestApp.login("+15557120002");
        // After this call the fan appears in my followers list.
        ApiClient.getService().addfollower(me, fan, 0).execute();

        FollowersActivity a = open();
        View row = row(a, 0);
        assertEquals("Fenvefen ID : fan12", ((TextView) row.findViewById(R.id.txt_user_id)).getText().toString());

        row.findViewById(R.id.bt_remove_follower).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Clicking btnRFCancel in the sheet is what removes the follower, as the checks below
        // show.
        sheet.findViewById(R.id.btnRFCancel).performClick();
        until(() -> a.findViewById(R.id.rl_no_data).getVisibility() == View.VISIBLE);

        // Once my followers are gone the server answers status "0".
        assertEquals("0", ApiClient.getService().getfollowersList(me, 1).execute().body().getStatus());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_no_data).getVisibility());
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.rv_followers)).getAdapter().getItemCount());
    }

    @Test
    public void noFollowersShowsTheEmptyLayout() throws Exception {
        TestApp.login("+15557120003");
        FollowersActivity a = open();
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_no_data).getVisibility());
    }

    @Test
    public void aFollowerRowOpensTheirProfile() throws Exception {
        int fan = TestApp.login("+15557120004");
        int me = TestApp.login("+15557120005");
        ApiClient.getService().addfollower(me, fan, 0).execute();
        FollowersActivity a = open();
        row(a, 0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        // Defaults to -1, so a profile opened without an ID fails.
        assertEquals(fan, next.getIntExtra("ID", -1));
    }
}
