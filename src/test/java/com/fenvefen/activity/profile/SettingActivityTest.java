/*
 * Drives the settings hub, opened with a plain intent after setUp clears preferences and logs in.
 * Each test clicks a row and reads what it caused: a stored preference and its toast, the global
 * night mode, the clipboard, or the intent the click started, fetched with next(). dayMode runs
 * after every test.
 */
package com.fenvefen.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;

import com.fenvefen.R;
import com.fenvefen.activity.login.LoginActivity;
import com.fenvefen.activity.login.SplashActivity;
import com.fenvefen.util.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.TestApp;

/** The settings hub and logging out. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private SettingActivity activity;

    @Before
    public void setUp() throws Exception {
        AppPreferences.getInstance().clearPreferences();
        TestApp.login("+15557400" + System.nanoTime() % 1000);
        activity = open();
    }

    @After
    public void dayMode() {
        // AppCompatDelegate's default night mode is static, so without this reset the safe-mode
        // test would leave night mode on for the tests that follow it.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    /** Opens the hub as the profile's options dialog does: a plain intent. */
    private static SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private Intent next() {
        // getNextStartedActivity removes the intent it returns, so each click followed by next()
        // yields that click's own intent, in order.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void dataSaverIsKeptAndShownAgain() {
        ((SwitchCompat) activity.findViewById(R.id.switchDataSaver)).setChecked(true);
        assertTrue(AppPreferences.getInstance().isDataSaver());
        assertEquals(activity.getString(R.string.your_setting_prefrence_saved), ShadowToast.getTextOfLatestToast());
        // A fresh hub reads the stored value back.
        assertTrue(((SwitchCompat) open().findViewById(R.id.switchDataSaver)).isChecked());
    }

    @Test
    public void safeModeTurnsNightOnAndRestarts() {
        activity.findViewById(R.id.safemode).performClick();
        // The safe-mode switch sits in a dialog and is off after the preferences were cleared.
        SwitchCompat safe = ShadowDialog.getLatestDialog().findViewById(R.id.switch1);
        assertFalse(safe.isChecked());
        safe.setChecked(true);
        // Turning it on stores 1 as the dark mode, switches AppCompat to night, restarts from the
        // splash screen and closes the hub.
        assertEquals(1, AppPreferences.getInstance().getDarkMode());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals(SplashActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareRateFeedbackAboutAndSupportEmail() {
        activity.findViewById(R.id.rl_share).performClick();
        // Share goes through a chooser; the actual share intent rides inside it as EXTRA_INTENT.
        Intent share = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.share_text), share.getStringExtra(Intent.EXTRA_TEXT));

        activity.findViewById(R.id.rl_rate_app).performClick();
        // Rating opens the market details URI for this app's own package name.
        assertEquals("market://details?id=" + activity.getPackageName(), next().getDataString());

        activity.findViewById(R.id.rl_feedback).performClick();
        assertEquals(Intent.ACTION_VIEW, next().getAction());

        activity.findViewById(R.id.rlAboutUs).performClick();
        Intent about = next();
        assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());
        // The About Us screen is built from the hub's intent, and its toolbar title shows which
        // page it is.
        AboutUsActivity aboutUs = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
        assertEquals("About Us", ((TextView) aboutUs.findViewById(R.id.tv_toolbar_title)).getText().toString());

        activity.findViewById(R.id.rlSupportEmail).performClick();
        // The support row copies the address rather than starting an app, so the clipboard is what
        // gets checked.
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(activity.getString(R.string.support_email_address), clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void logoutEndsTheSessionAndOpensLogin() {
        activity.findViewById(R.id.rlLogout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_yes).performClick();
        // Logout ends the session: not logged in, and the stored user id falls back to 0.
        assertFalse(AppPreferences.getInstance().isUserLoggedIn());
        assertEquals(0, AppPreferences.getInstance().getUserId());
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelledLogoutKeepsTheSession() {
        activity.findViewById(R.id.rlLogout).performClick();
        // Choosing no in the same dialog leaves the session and the hub as they were.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_no).performClick();
        assertTrue(AppPreferences.getInstance().isUserLoggedIn());
        assertFalse(activity.isFinishing());
    }
}
