/*
 * Robolectric tests of the launcher screen. Each test starts the splash, advances the main
 * looper's virtual clock, and checks which screen it starts next, if any. The backend starts once
 * for the class. The stored session is cleared before every test, so the logged-in case must log
 * in itself. afterSplash holds the launch-and-wait steps that both routing tests share.
 */
package com.fenvefen.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.fenvefen.FenvefenApplication;
import com.fenvefen.R;
import com.fenvefen.activity.dashboard.HomeActivity;
import com.fenvefen.util.AppPreferences;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import testsupport.TestApp;

/** The app's launcher, the splash, routes by login state once its delay has passed. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        // Runs once before any test; loggedInOpensHome logs in against it.
        TestApp.backend();
    }

    @Before
    public void logOut() {
        // The preferences outlive a test: start from a phone with no session.
        AppPreferences.getInstance().clearPreferences();
    }

    /**
     * Launches through the package's launch intent, which also checks that the manifest makes
     * SplashActivity the launcher. The two looper steps bracket the delay: nothing may have
     * started by 1000 ms, and something must have started by 1600 ms. The result is that started
     * intent, or null.
     */
    private static Intent afterSplash() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void loggedOutOpensLogin() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof FenvefenApplication);
        assertEquals("FenveFen", RuntimeEnvironment.getApplication().getString(R.string.app_name));
        Intent next = afterSplash();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Building the next screen from the splash's own intent checks that it can start with what
        // it was given.
        Robolectric.buildActivity(LoginActivity.class, next).setup();
    }

    @Test
    public void leavingDuringTheSplashOpensNothing() {
        // A destroyed splash must start nothing when its delay would have run out; 2000 ms is past
        // the 1600 ms the routing tests allow.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.get().finish();
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void loggedInOpensHome() throws Exception {
        TestApp.login("+15550000001");
        Intent next = afterSplash();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(HomeActivity.class, next).setup();
        // Runs the home screen's queued main-thread work so that errors in it fail this test.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
