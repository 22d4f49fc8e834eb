/*
 * Checks privacy switches against what another user sees. setUp clears preferences, creates a
 * viewer user and logs me in; open goes through the settings hub's privacy row, and toggle flips a
 * switch and then pauses. seenByViewer fetches my profile as the viewer gets it, so each assertion
 * reads the backend, not the screen.
 */
package com.fenvefen.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.widget.SwitchCompat;

import com.fenvefen.R;
import com.fenvefen.model.visitor_profile.VisitorProfileResponse;
import com.fenvefen.util.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.api.ApiClient;
import testsupport.TestApp;

/** The privacy options, saved on the backend and shown again. */
@RunWith(RobolectricTestRunner.class)
public class PrivacySettingActivityTest {

    private int me;
    private int viewer;

    @Before
    public void setUp() throws Exception {
        AppPreferences.getInstance().clearPreferences();
        viewer = VisitorProfileActivityTest.user("Vic Viewer");
        me = TestApp.login("+15557500" + System.nanoTime() % 1000);
    }

    /** Opens the screen as the settings hub's privacy row does. */
    private static PrivacySettingActivity open() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.divACPrivacy).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        return Robolectric.buildActivity(PrivacySettingActivity.class, next).setup().get();
    }

    private static void toggle(PrivacySettingActivity a, int id) {
        SwitchCompat s = a.findViewById(id);
        // Flips whatever the current state is, so two calls on the same switch restore its first
        // value, as the last steps of the second test rely on.
        s.setChecked(!s.isChecked());
        // The pause after each flip gives the save time to reach the backend before the next flip
        // or read.
        TestApp.idle(1000);
    }

    private VisitorProfileResponse seenByViewer() throws Exception {
        return ApiClient.getService().getOtherprofile(viewer, me).execute().body();
    }

    @Test
    public void privateAccountHidesTheProfileFromOthers() throws Exception {
        toggle(open(), R.id.switchPrivateAC);
        assertEquals("Your setting preference saved.", ShadowToast.getTextOfLatestToast());
        // With a private account, the viewer's request comes back with status 0 instead of a
        // profile.
        assertEquals("0", seenByViewer().getStatus());
    }

    @Test
    public void hiddenLocationFollowersAndBirthdateAreSavedAndShownAgain() throws Exception {
        PrivacySettingActivity a = open();
        toggle(a, R.id.switchHideLocation);
        toggle(a, R.id.switchHideFollowers);
        toggle(a, R.id.switchHideBirthDate);
        VisitorProfileResponse seen = seenByViewer();
        assertEquals("1", seen.getStatus());
        // The address flag is the string y or n, while the followers and birth date flags come
        // back as the int 1.
        assertEquals("y", seen.getPayload().isAddress());
        assertEquals(1, seen.getPayload().isHideFollowers());
        assertEquals(1, seen.getPayload().isHideBirthdate());

        PrivacySettingActivity again = open();
        assertTrue(((SwitchCompat) again.findViewById(R.id.switchHideLocation)).isChecked());
        assertTrue(((SwitchCompat) again.findViewById(R.id.switchHideFollowers)).isChecked());
        // The second flip of the location switch turns hiding off, and the backend flag returns to
        // n.
        toggle(again, R.id.switchHideLocation);
        assertEquals("n", seenByViewer().getPayload().isAddress());
    }
}
