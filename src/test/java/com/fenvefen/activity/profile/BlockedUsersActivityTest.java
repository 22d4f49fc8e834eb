/*
 * Checks the blocked-users list as reached from the privacy screen. A user is blocked through the
 * API with changestatus, then the list screen is built from the intent the privacy button started
 * and laid out so its rows exist. Unblocking through the row's confirm dialog must empty both the
 * backend list and the screen.
 */
package com.fenvefen.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvefen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.api.ApiClient;
import testsupport.TestApp;

/** The blocked list reached from the privacy settings, and unblocking from it. */
@RunWith(RobolectricTestRunner.class)
public class BlockedUsersActivityTest {

    private int me;
    private BlockedUsersActivity activity;

    @Before
    public void setUp() throws Exception {
        // Appending System.nanoTime() % 1000 varies the phone number between runs, so each test
        // usually logs in a user who has blocked no one yet.
        me = TestApp.login("+15557200" + System.nanoTime() % 1000);
    }

    /** Opens the list as the privacy screen's "Blocked users" button does. */
    private BlockedUsersActivity openFromPrivacy() {
        PrivacySettingActivity privacy = Robolectric.buildActivity(PrivacySettingActivity.class).setup().get();
        privacy.findViewById(R.id.btnBlockUsers).performClick();
        Intent next = shadowOf(privacy).getNextStartedActivity();
        activity = Robolectric.buildActivity(BlockedUsersActivity.class, next).setup().get();
        TestApp.idle(1500);
        return activity;
    }

    @Test
    public void listsBlockedUserAndUnblocks() throws Exception {
        int other = VisitorProfileActivityTest.user("Bella Blocked");
        // changestatus with status 1 puts other on my blocked list, as the row showing that user's
        // name then confirms.
        ApiClient.getService().changestatus(other, me, 1).execute();
        openFromPrivacy();
        RecyclerView list = activity.findViewById(R.id.rcBlockUsers);
        // A RecyclerView creates no child views until it is measured and laid out; the 1000 by
        // 2000 box is large enough for the single row.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(1, list.getChildCount());
        View row = list.getChildAt(0);
        assertEquals("Bella Blocked", ((TextView) row.findViewById(R.id.txt_block_name)).getText().toString());

        row.findViewById(R.id.bt_block_unblock).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.TXT_CONFIRM).performClick();
        TestApp.idle(1500);
        // Both sides are checked: the backend list must be empty and the screen must show its
        // no-data view.
        assertEquals(0, ApiClient.getService().blockUsersList(me).execute().body().getData().size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nodata).getVisibility());
    }

    @Test
    public void emptyListShowsNoData() {
        openFromPrivacy();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nodata).getVisibility());
    }
}
