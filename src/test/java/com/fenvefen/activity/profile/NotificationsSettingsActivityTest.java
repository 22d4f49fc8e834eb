/*
 * Checks that the chat notification switch is stored in AppPreferences and read back. setUp clears
 * stored preferences and logs in, open goes through the settings hub's notification row, and a
 * second open after changing the switch must show the stored value.
 */
package com.fenvefen.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.widget.SwitchCompat;

import com.fenvefen.R;
import com.fenvefen.util.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.TestApp;

/** The notification preferences reached from the settings hub. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsSettingsActivityTest {

    @Before
    public void setUp() throws Exception {
        // Clearing first makes the chat switch start from its default, which the test expects to
        // be on.
        AppPreferences.getInstance().clearPreferences();
        TestApp.login("+15557600" + System.nanoTime() % 1000);
    }

    private static NotificationsSettingsActivity open() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.rl_notification).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        return Robolectric.buildActivity(NotificationsSettingsActivity.class, next).setup().get();
    }

    @Test
    public void chatSwitchIsSavedAndShownAgain() {
        NotificationsSettingsActivity a = open();
        SwitchCompat chat = a.findViewById(R.id.switch4);
        assertTrue(chat.isChecked());
        // Changing the switch saves at once, with no save button involved.
        chat.setChecked(false);
        assertFalse(AppPreferences.getInstance().isChatPushNotification());
        assertEquals(a.getString(R.string.your_setting_prefrence_saved), ShadowToast.getTextOfLatestToast());
        // A fresh instance shows the stored value, so the screen reads the preference when it is
        // created.
        assertFalse(((SwitchCompat) open().findViewById(R.id.switch4)).isChecked());
    }
}
