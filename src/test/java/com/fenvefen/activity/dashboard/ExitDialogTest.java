/*
 * Checks the exit dialog that a back press on HomeActivity shows. With the stored rating reset, it
 * offers a rate entry whose dialog stores the chosen stars and opens the store page. Once a rating
 * is stored, that entry is hidden and only exit remains, which finishes the activity.
 */
package com.fenvefen.activity.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;

import com.fenvefen.R;
import com.fenvefen.util.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testsupport.TestApp;

/** Leaving the app through the exit dialog (after the interstitial), with its rating. */
@RunWith(RobolectricTestRunner.class)
public class ExitDialogTest {

    /**
     * Presses back, runs the looper so the dialog can appear, and fails unless the newest dialog
     * is showing.
     */
    private static Dialog backToExitDialog(HomeActivity home) {
        home.onBackPressed();
        TestApp.idle(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void ratingIsKeptThenBackOffersOnlyExit() throws Exception {
        TestApp.login("+15550000351");
        // With the rating reset to 0, the rate entry must be visible.
        AppPreferences.getInstance().setRating(0);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestApp.idle(500);

        Dialog exit = backToExitDialog(home);
        assertEquals(View.VISIBLE, exit.findViewById(R.id.txtRate).getVisibility());
        exit.findViewById(R.id.txtRate).performClick();
        Dialog rating = ShadowDialog.getLatestDialog();
        ((RatingBar) rating.findViewById(R.id.ratBar)).setRating(3);
        rating.findViewById(R.id.btnRate).performClick();
        // The chosen stars are kept, not the bar's size, and the store opens.
        assertEquals(3, AppPreferences.getInstance().getRating());
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals("market://details?id=com.fenvefen", store.getDataString());

        exit = backToExitDialog(home);
        // INVISIBLE rather than GONE: now that a rating is stored, the entry keeps its space but
        // cannot be seen.
        assertEquals(View.INVISIBLE, exit.findViewById(R.id.txtRate).getVisibility());
        exit.findViewById(R.id.txt_exit).performClick();
        assertTrue(home.isFinishing());
    }
}
