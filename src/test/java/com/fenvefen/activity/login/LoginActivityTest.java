/*
 * Drives the login screen's three routes: the Google and Facebook buttons, each of which starts
 * LocalSignInActivity for a result, and phone entry with a country picker leading to
 * VerifyPhoneActivity. setUp resets the shared preferences to logged out and builds the screen.
 * answerSignIn runs the sign-in screen and hands its result back, and assertLoggedInAndHome checks
 * that navigation, stored preferences and the backend profile agree.
 */
package com.fenvefen.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvefen.R;
import com.fenvefen.activity.dashboard.HomeActivity;
import com.fenvefen.activity.post.CountryCodeActivity;
import com.fenvefen.model.getProfileResponse.GetProfileResponse;
import com.fenvefen.util.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.api.ApiClient;
import signin.LocalSignInActivity;
import testsupport.TestApp;

/** Sign-in with Google, Facebook, and the phone number with its country code. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        // Called before the login screen is built.
        TestApp.backend();
        // Location permissions are granted on the application before the screen is built, so it
        // finds them already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // AppPreferences is one instance for the whole run: start each test logged out.
        AppPreferences.getInstance().setUserLoggedIn(false);
        AppPreferences.getInstance().setUserId(0);
        // A new LoginActivity per test, built to resumed, so earlier started intents don't carry
        // over.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Answers the sign-in screen the click started, as the local account signs in. */
    private void answerSignIn() {
        // Both social buttons are expected to start LocalSignInActivity for a result.
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(LocalSignInActivity.class.getName(), started.intent.getComponent().getClassName());
        Activity signIn = Robolectric.buildActivity(LocalSignInActivity.class, started.intent).setup().get();
        // The sign-in screen's own result code and data are returned to the login screen as if it
        // had finished.
        shadowOf(login).receiveResult(started.intent, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
    }

    private void assertLoggedInAndHome() throws Exception {
        TestApp.idle(1500);
        // After a sign-in, Home is the next screen started and the login screen finishes.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertNotNull("no screen after sign-in", next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        AppPreferences prefs = AppPreferences.getInstance();
        assertTrue(prefs.isUserLoggedIn());
        // The stored user id must point at a backend profile whose email is the one the local
        // sign-in used.
        GetProfileResponse me = ApiClient.getService().getProfileDetail(prefs.getUserId()).execute().body();
        assertEquals(LocalSignInActivity.email(), me.getPayload().getEmail());
    }

    @Test
    public void googleSignInLogsInAndOpensHome() throws Exception {
        login.findViewById(R.id.google_plus_img).performClick();
        answerSignIn();
        assertLoggedInAndHome();
    }

    @Test
    public void cancelledGoogleSignInStaysWithMessage() {
        login.findViewById(R.id.google_plus_img).performClick();
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        // A cancelled result comes back with no data.
        shadowOf(login).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        TestApp.idle(300);
        assertEquals("Unable to authenticate user", ShadowToast.getTextOfLatestToast());
        // A failed sign-in leaves the screen open and the user logged out.
        assertFalse(login.isFinishing());
        assertFalse(AppPreferences.getInstance().isUserLoggedIn());
    }

    @Test
    public void facebookSignInLogsInAndOpensHome() throws Exception {
        login.findViewById(R.id.facebook_img).performClick();
        answerSignIn();
        assertLoggedInAndHome();
    }

    @Test
    public void pickedCountryCodeAndNumberGoToVerification() {
        login.findViewById(R.id.tvCountryCode).performClick();
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(CountryCodeActivity.class.getName(), started.intent.getComponent().getClassName());
        CountryCodeActivity picker = Robolectric.buildActivity(CountryCodeActivity.class, started.intent).setup().get();
        TestApp.idle(1000);
        RecyclerView list = picker.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Sorted by name: Brazil, Germany, India, ...
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertTrue(picker.isFinishing());
        // The picker's result is handed back, and the login screen shows the chosen code.
        shadowOf(login).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("+91", ((TextView) login.findViewById(R.id.tvCountryCode)).getText().toString());

        ((EditText) login.findViewById(R.id.phone_number_edt)).setText("9876543210");
        login.findViewById(R.id.btnLoginNext).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(VerifyPhoneActivity.class.getName(), next.getComponent().getClassName());
        // The number is passed without its code, which travels in its own extra.
        assertEquals("9876543210", next.getStringExtra("mobile"));
        assertEquals("+91", next.getStringExtra("countryCode"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void shortNumberIsRefusedOnTheSpot() {
        EditText phone = login.findViewById(R.id.phone_number_edt);
        phone.setText("98765");
        login.findViewById(R.id.btnLoginNext).performClick();
        // Five digits are refused: no screen starts and the error sits on the field itself.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("Enter a valid mobile", String.valueOf(phone.getError()));
        assertFalse(login.isFinishing());
    }
}
