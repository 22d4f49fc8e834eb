package com.fenvefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.fenvefen.util.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The manifest, the application class and the resources load as the app starts. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationGivesPreferencesTheirContext() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof FenvefenApplication);
        assertEquals("FenveFen", app.getString(R.string.app_name));
        // Before the application class existed, every AppPreferences call threw.
        AppPreferences.getInstance().getUsername();
        ActivityInfo launcher = app.getPackageManager().getActivityInfo(
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(),
                PackageManager.GET_META_DATA);
        assertEquals("com.fenvefen.activity.login.SplashActivity", launcher.name);
    }
}
