/*
 * Robolectric tests of the phone-code screen against the test backend. Each test builds
 * VerifyPhoneActivity from an intent carrying mobile, country code and flag, types a code into the
 * pin view and clicks next. It then checks the next started activity and the session in
 * AppPreferences. The right code is whatever PhoneAuthProvider reports as sent, and the wrong one
 * is any other six digits. The privacy-settings test walks the whole chain from
 * PrivacySettingActivity through LoginActivity and VerifyPhoneActivity to WelcomePageActivity,
 * feeding each started intent into the next screen.
 */
package com.fenvefen.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvefen.R;
import com.fenvefen.activity.dashboard.HomeActivity;
import com.fenvefen.activity.profile.PrivacySettingActivity;
import com.fenvefen.util.AppPreferences;
import com.google.firebase.auth.PhoneAuthProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.api.ApiClient;
import testsupport.TestApp;

/** The phone code (right and wrong), and verifying a number from the privacy settings. */
@RunWith(RobolectricTestRunner.class)
public class VerifyPhoneActivityTest {

    @Before
    public void setUp() throws Exception {
        TestApp.backend();
        // Both location permissions are granted, so the screens run as on a phone that has already
        // allowed location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // AppPreferences is one instance for the whole run: start each test logged out.
        AppPreferences.getInstance().setUserLoggedIn(false);
        // Logged out together with user id 0 is the no-user state each test starts from.
        AppPreferences.getInstance().setUserId(0);
    }

    /**
     * The 200 ms of looper time lets start-up work posted by the screen run before the test reads
     * its views.
     */
    private static VerifyPhoneActivity open(Intent intent) {
        VerifyPhoneActivity verify = Robolectric.buildActivity(VerifyPhoneActivity.class, intent).setup().get();
        TestApp.idle(200);
        return verify;
    }

    /**
     * A null flag is the plain login path; the privacy-settings test gets its intent from
     * LoginActivity instead.
     */
    private static Intent verifyIntent(String mobile, String flag) {
        return new Intent().setClassName("com.fenvefen", VerifyPhoneActivity.class.getName())
                .putExtra("mobile", mobile).putExtra("countryCode", "+91").putExtra("flag", flag);
    }

    /**
     * Returns the activity started after the code is entered, or null if the screen stayed. The
     * 1500 ms of looper time covers the check and the backend call that follows it.
     */
    private static Intent enterCode(VerifyPhoneActivity verify, String code) {
        ((EditText) verify.findViewById(R.id.mPinView)).setText(code);
        verify.findViewById(R.id.btnNextVerify).performClick();
        TestApp.idle(1500);
        return shadowOf(verify).getNextStartedActivity();
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals the string exactly; it
     * returns true at the first match and false after checking every child.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void rightCodeLogsInAndOpensHome() throws Exception {
        VerifyPhoneActivity verify = open(verifyIntent("9876500001", null));
        // The screen shows the country code, a dash, then the ten digits split five and five:
        // 9876500001 becomes 98765 00001.
        assertEquals("+91 - 98765 00001", ((TextView) verify.findViewById(R.id.sentToMobile)).getText().toString());
        Intent next = enterCode(verify, PhoneAuthProvider.getSentCode());
        assertNotNull("no screen after the right code", next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(verify.isFinishing());
        // The id stored at login must equal the one the backend returns when logging in with the
        // same number.
        int id = AppPreferences.getInstance().getUserId();
        assertTrue(AppPreferences.getInstance().isUserLoggedIn());
        // The backend holds the phone account the screen made: logging in with that number finds it.
        assertEquals(id, (int) ApiClient.getService().login("9876500001", "2", "0", "0", "", "")
                .execute().body().getPayload().getId());
    }

    @Test
    public void wrongCodeStaysWithInvalidCodeMessage() {
        VerifyPhoneActivity verify = open(verifyIntent("9876500002", null));
        String sent = PhoneAuthProvider.getSentCode();
        // Picks whichever of two fixed codes differs from the sent one, so the code entered is
        // always wrong.
        String wrong = sent.equals("000000") ? "111111" : "000000";
        assertNull(enterCode(verify, wrong));
        assertTrue(shows(verify.getWindow().getDecorView(), "Invalid code entered..."));
        // The next button stays enabled after a wrong code, so the user can try again.
        assertTrue(verify.findViewById(R.id.btnNextVerify).isEnabled());
        assertTrue(!AppPreferences.getInstance().isUserLoggedIn());
    }

    @Test
    public void verifyingFromPrivacySettingsEndsOnWelcomePage() throws Exception {
        TestApp.login("+15550000050");
        // As ProfileFragment stores it for an account without a phone number.
        AppPreferences.getInstance().setUserPhone(String.valueOf((Long) null));
        PrivacySettingActivity privacy = Robolectric.buildActivity(PrivacySettingActivity.class).setup().get();
        // With no usable stored number, the verify-number row opens LoginActivity.
        privacy.findViewById(R.id.linVerifyNumber).performClick();
        Intent toLogin = shadowOf(privacy).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        assertEquals("Verify Your Number", ((TextView) login.findViewById(R.id.titleText)).getText().toString());
        // On this path the title reads as verification and the social sign-in row is hidden.
        assertEquals(View.GONE, login.findViewById(R.id.socialLayout).getVisibility());
        ((EditText) login.findViewById(R.id.phone_number_edt)).setText("9876500003");
        login.findViewById(R.id.btnLoginNext).performClick();
        Intent toVerify = shadowOf(login).getNextStartedActivity();

        VerifyPhoneActivity verify = open(toVerify);
        // The privacy-policy line is hidden on the verify screen too, when it is reached from the
        // settings.
        assertEquals(View.GONE, verify.findViewById(R.id.txt_privacypolicy).getVisibility());
        Intent toWelcome = enterCode(verify, PhoneAuthProvider.getSentCode());
        assertNotNull("no screen after verification", toWelcome);
        assertEquals(WelcomePageActivity.class.getName(), toWelcome.getComponent().getClassName());

        WelcomePageActivity welcome = Robolectric.buildActivity(WelcomePageActivity.class, toWelcome).setup().get();
        // The welcome page shows the verification message instead of the welcome one, and its
        // button leads back to the privacy settings.
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.verificationMessage).getVisibility());
        assertEquals(View.GONE, welcome.findViewById(R.id.welcomeMessage).getVisibility());
        welcome.findViewById(R.id.welcomeId).performClick();
        assertEquals(PrivacySettingActivity.class.getName(),
                shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }
}
