/*
 * Drives the username screen the way a user reaches it: log in, open the edit-profile screen, wait
 * for its name field to fill, click the change-username link and build the screen from the intent
 * that click started. typeName then types a name and waits for the availability toast. Each test
 * checks that toast, the screen's views, and the username the backend returns for the logged-in
 * id, so me must be set by fromEditProfile or login before usernameOf is called.
 */
package com.fenvefen.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.fenvefen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.api.ApiClient;
import testsupport.TestApp;

/** Changing my username, reached from the edit-profile screen. */
@RunWith(RobolectricTestRunner.class)
public class AddEditUsernameActivityTest {

    /**
     * Id returned by TestApp.login for the user driving the screens; usernameOf(me) reads that
     * user's stored name from the backend.
     */
    private int me;

    /** The edit-profile screen, then its "change username" link, as the user goes. */
    private Intent fromEditProfile(String phone) throws Exception {
        me = TestApp.login(phone);
        UpdateProfileActivity edit = Robolectric.buildActivity(UpdateProfileActivity.class).setup().get();
        // The link is clicked only after the name field holds text, that is, once the profile data
        // has reached the screen.
        UpdateProfileActivityTest.until(() -> ((EditText) edit.findViewById(R.id.edt_name)).getText().length() > 0);
        edit.findViewById(R.id.txtChangeUserName).performClick();
        // Robolectric records the started intent instead of starting the activity, so the test
        // builds the username screen from exactly what the link sent.
        return shadowOf(edit).getNextStartedActivity();
    }

    private static AddEditUsernameActivity typeName(Intent intent, String name) {
        AddEditUsernameActivity a = Robolectric.buildActivity(AddEditUsernameActivity.class, intent).setup().get();
        // Cleared before typing, so the toast awaited below can only come from the check on this
        // name and not from an earlier screen.
        ShadowToast.reset();
        ((EditText) a.findViewById(R.id.edttxt_Username)).setText(name);
        UpdateProfileActivityTest.until(() -> ShadowToast.getTextOfLatestToast() != null);
        return a;
    }

    private String usernameOf(int id) throws Exception {
        return ApiClient.getService().getProfileDetail(id).execute().body().getPayload().getUsername();
    }

    @Test
    public void changesMyUsername() throws Exception {
        Intent intent = fromEditProfile("+15557140001");
        assertEquals(AddEditUsernameActivity.class.getName(), intent.getComponent().getClassName());
        AddEditUsernameActivity a = typeName(intent, "hopper140");
        assertEquals("Username is available", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.btnUpdateUsername).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtUpdateUsername).performClick();
        UpdateProfileActivityTest.until(a::isFinishing);
        assertEquals(303, shadowOf(a).getResultCode());
        assertEquals("hopper140", usernameOf(me));
    }

    @Test
    public void aTakenUsernameIsRefused() throws Exception {
        int other = TestApp.login("+15557140002");
        // A second user claims the name first, straight through the API, so the screen's check
        // finds it taken.
        ApiClient.getService().changUserName(other, "taken140", "2026-01-01 00:00:00").execute();
        AddEditUsernameActivity a = typeName(fromEditProfile("+15557140003"), "taken140");
        assertEquals("Username already taken", ShadowToast.getTextOfLatestToast());
        assertFalse(a.findViewById(R.id.ivCheckUsername).isEnabled());

        a.findViewById(R.id.btnUpdateUsername).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtUpdateUsername).performClick();
        // After a fixed pause the screen must still be open, and the backend name for this user,
        // who never set one, must still be empty.
        TestApp.idle(2000);
        assertFalse(a.isFinishing());
        assertEquals("", usernameOf(me));
    }

    @Test
    public void aRecentChangeBlocksTheNextOneUntilItsDate() throws Exception {
        me = TestApp.login("+15557140004");
        // Sets my username with a date string far ahead of now as the third argument; the test
        // name reads it as the date until which the next change is blocked.
        ApiClient.getService().changUserName(me, "early140", "2099-01-01 00:00:00").execute();
        UpdateProfileActivity edit = Robolectric.buildActivity(UpdateProfileActivity.class).setup().get();
        // Waits on the username field, not the name field, because here a username already exists
        // to be shown.
        UpdateProfileActivityTest.until(() -> ((EditText) edit.findViewById(R.id.edt_user_name)).getText().length() > 0);
        edit.findViewById(R.id.txtChangeUserName).performClick();
        // The link must start nothing and show a dialog instead.
        assertTrue(shadowOf(edit).getNextStartedActivity() == null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
