/*
 * Robolectric tests for account verification, reached as in the app by clicking the privacy
 * screen's verification row and building the activity from the intent that click starts. PROOFS
 * holds one row per proof slot, and pick() answers that slot's chooser with a small file. A
 * successful upload should swap the slot's upload area for its submitted layout. A missing name or
 * a missing file should leave the slot unsubmitted.
 */
package com.fenvefen.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.fenvefen.R;
import com.fenvefen.util.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import testsupport.TestApp;

/** Account verification with three ID proofs, each picked from the gallery and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class AccountVerificationActivityTest {

    /**
     * Column 0 is the upload area, column 1 the submit button, column 2 the layout shown once the
     * proof is submitted.
     */
    private static final int[][] PROOFS = {
            {R.id.layoutUploadProof1, R.id.btnSubmitProof1, R.id.layoutProof1Submitted},
            {R.id.layoutUploadProof2, R.id.btnSubmitProof2, R.id.layoutProof2Submitted},
            {R.id.layoutUploadProof3, R.id.btnSubmitProof3, R.id.layoutProof3Submitted},
    };

    private AccountVerificationActivity activity;

    @Before
    public void setUp() throws Exception {
        // Cleared before logging in so that preferences from an earlier test are not carried over.
        AppPreferences.getInstance().clearPreferences();
        // Appends nanoTime modulo 1000, so ...123456 gives "+15557700456" while ...007 gives the
        // shorter "+155577007".
        TestApp.login("+15557700" + System.nanoTime() % 1000);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Reached from the privacy screen's verification row.
        PrivacySettingActivity privacy = Robolectric.buildActivity(PrivacySettingActivity.class).setup().get();
        privacy.findViewById(R.id.divACVerification).performClick();
        Intent next = shadowOf(privacy).getNextStartedActivity();
        // Built from the started intent so it receives whatever extras the privacy screen put
        // there.
        activity = Robolectric.buildActivity(AccountVerificationActivity.class, next).setup().get();
        TestApp.idle(1000);
    }

    /** Taps the proof's upload area and picks an image file in the chooser it opens. */
    private void pick(int upload, String name) throws Exception {
        activity.findViewById(upload).performClick();
        // The tap is expected to start an activity for a result; its request intent is reused
        // below to answer it.
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        File image = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Files.write(image.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        // Answers that request with RESULT_OK and the file's Uri as data, as a gallery pick would.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void threeProofsAreUploaded() throws Exception {
        ((EditText) activity.findViewById(R.id.edtName)).setText("Pat Proof");
        for (int i = 0; i < 3; i++) {
            pick(PROOFS[i][0], "proof" + i + ".jpg");
            activity.findViewById(PROOFS[i][1]).performClick();
            // Each upload gets 1.5 s of idling before its slot's layouts are checked.
            TestApp.idle(1500);
            assertEquals(View.VISIBLE, visibility(PROOFS[i][2]));
            assertEquals(View.GONE, visibility(PROOFS[i][0]));
        }
    }

    @Test
    public void nameIsRequired() throws Exception {
        pick(R.id.layoutUploadProof1, "proof.jpg");
        activity.findViewById(R.id.btnSubmitProof1).performClick();
        // Checked without idling, so the name check must refuse the submission before any upload
        // work runs.
        assertEquals("Enter your name", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, visibility(R.id.layoutProof1Submitted));
    }

    @Test
    public void proofWithoutAFileIsRefused() {
        ((EditText) activity.findViewById(R.id.edtName)).setText("Pat Proof");
        // Submits slot 2 with a name but without ever picking a file.
        activity.findViewById(R.id.btnSubmitProof2).performClick();
        TestApp.idle(1500);
        assertEquals(View.GONE, visibility(R.id.layoutProof2Submitted));
        assertEquals(View.VISIBLE, visibility(R.id.btnSubmitProof2));
    }
}
