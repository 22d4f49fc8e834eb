/*
 * Opens another user's profile screen against the test backend and checks what it shows and does
 * for follow, unfollow, suggestions, sharing, blocking and reporting. setUp gives each test a new
 * pair of accounts: the visited user made through the API's login and me through TestApp.login,
 * both numbered from the shared PHONE counter. open() passes the visited id in the "ID" extra, and
 * both open() and click() idle after acting so that the backend replies reach the views before the
 * assertions. Results are checked on screen and through direct API reads such as followings().
 */
package com.fenvefen.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.fenvefen.R;
import com.fenvefen.model.followingsResponse.FollowingsResponse;
import com.fenvefen.model.notificationsResponse.NotificationsResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

import app.api.ApiClient;
import testsupport.TestApp;

/** Another user's profile, follow and unfollow, suggestions, share link, block, report. */
@RunWith(RobolectricTestRunner.class)
public class VisitorProfileActivityTest {

    /**
     * Shared by both number prefixes and never reset, so each login takes a new number: the first
     * setUp makes the visited user "+1555700101" and me "+1555710102".
     */
    private static final AtomicInteger PHONE = new AtomicInteger(100);

    private int me;
    private int other;
    private VisitorProfileActivity activity;

    /** A user made by the backend's login, with a name, as another phone would make them. */
    static int user(String name) throws Exception {
        // Called before ApiClient is used; its return value isn't needed here.
        TestApp.backend();
        // The name passed to login is what the profile screen later shows; the id of the payload
        // is returned.
        return ApiClient.getService().login("+1555700" + PHONE.incrementAndGet(), "2", name, "", "", "")
                .execute().body().getPayload().getId();
    }

    @Before
    public void setUp() throws Exception {
        other = user("Olivia Other");
        me = TestApp.login("+1555710" + PHONE.incrementAndGet());
    }

    /** Opens the profile as the search results, followers lists and notifications do: extra "ID". */
    private VisitorProfileActivity open(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VisitorProfileActivity.class);
        // The screen reads the visited user's id from this int extra.
        intent.putExtra("ID", id);
        activity = Robolectric.buildActivity(VisitorProfileActivity.class, intent).setup().get();
        // TestApp.idle(1500) lets the profile replies reach the views before the test reads them.
        TestApp.idle(1500);
        return activity;
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // The same wait after each click, for the request that click sends.
        TestApp.idle(1500);
    }

    private static View sheetView(int id) {
        // Sheets and confirmations are dialogs, so their views are looked up in the latest one
        // shown.
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    private int followings() throws Exception {
        FollowingsResponse r = ApiClient.getService().getfollowingsList(me, 0).execute().body();
        // A null payload counts as no followings.
        return r.getPayload() == null ? 0 : r.getPayload().size();
    }

    @Test
    public void showsAnotherUsersProfile() {
        open(other);
        assertEquals("Olivia Other", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        // A new account has no followers.
        assertEquals("0", ((TextView) activity.findViewById(R.id.tv_followers)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lindataView).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llFollow).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btnMessage).getVisibility());
    }

    @Test
    public void privateAccountShowsOnlyTheHeader() throws Exception {
        // The test expects this call to make the account private, so only the header's data loads.
        ApiClient.getService().setting_profile_privacy(other, 1, 0, 0, 0, "n").execute();
        open(other);
        assertEquals("Olivia Other", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lindataPrivateView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lindataView).getVisibility());
    }

    @Test
    public void followTellsThemAndUnfollowDoesNot() throws Exception {
        open(other);
        click(R.id.llFollow);
        // The follow has reached the backend, not only the screen.
        assertEquals(1, followings());
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_followers)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llFollowing).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnMessage).getVisibility());
        NotificationsResponse told = ApiClient.getService().getNotifications(other).execute().body();
        // Following sends the visited user one notification.
        assertEquals(1, told.getPayload().size());

        click(R.id.llFollowing);
        assertEquals(0, followings());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llFollow).getVisibility());
        // Still one after unfollowing: unfollow adds none.
        assertEquals(1, ApiClient.getService().getNotifications(other).execute().body().getPayload().size());
    }

    @Test
    public void suggestionsOpenAfterAFollowAndFollowFromThem() throws Exception {
        // A third account gives the suggestions someone besides the visited user.
        user("Theo Third");
        open(other);
        click(R.id.llFollow);
        RecyclerView people = activity.findViewById(R.id.recyclerViewPeople);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linDropDown).getVisibility());
        assertEquals(View.VISIBLE, people.getVisibility());
        people.measure(0, 0);
        // Measuring and laying out creates the child rows the loop below reads.
        people.layout(0, 0, 40000, 400);
        View row = null;
        // Walking from last to first and overwriting row on each match leaves the lowest-index row
        // not showing the visited user's name; if every row shows it, row stays null and the click
        // below throws.
        for (int i = people.getChildCount() - 1; i >= 0; i--) {
            TextView name = people.getChildAt(i).findViewById(R.id.tvName);
            if (!name.getText().toString().equals("Olivia Other")) {
                row = people.getChildAt(i);
            }
        }
        row.findViewById(R.id.btn_follow).performClick();
        TestApp.idle(1500);
        // Two followings: the visited user and the suggested one.
        assertEquals(2, followings());
    }

    @Test
    public void sharesAndCopiesTheProfileLink() {
        open(other);
        click(R.id.iv_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser carries the share intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/user_profile/" + other));

        // The report button opens the sheet with the copy, block and report entries.
        click(R.id.relReport);
        sheetView(R.id.linCopy).performClick();
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().endsWith("/user_profile/" + other));
    }

    @Test
    public void blocksFromTheSheet() throws Exception {
        open(other);
        click(R.id.relReport);
        sheetView(R.id.divBlockedProfile).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.TXT_CONFIRM).performClick();
        TestApp.idle(1500);
        // Confirming the block closes the profile.
        assertTrue(activity.isFinishing());
        // My blocked list now holds one entry.
        assertEquals(1, ApiClient.getService().blockUsersList(me).execute().body().getData().size());
    }

    @Test
    public void blockedProfileClosesWithAMessage() throws Exception {
        // The test expects this status change to block the pair before the screen opens.
        ApiClient.getService().changestatus(me, other, 1).execute();
        open(other);
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.user_blocked), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reportNeedsAReason() {
        open(other);
        click(R.id.relReport);
        sheetView(R.id.divReprt).performClick();
        View submit = sheetView(R.id.btnReportSubmit);
        // With no reason picked, submitting is refused with a toast.
        submit.performClick();
        assertEquals("Please select option", ShadowToast.getTextOfLatestToast());
        ((RadioButton) sheetView(R.id.rdbSpam)).setChecked(true);
        submit.performClick();
        assertEquals("Report Submitted Successfully.", ShadowToast.getTextOfLatestToast());
        // A successful report dismisses the sheet.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
