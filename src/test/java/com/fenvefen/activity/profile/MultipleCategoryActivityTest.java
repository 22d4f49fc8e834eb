/*
 * Checks the category picker as the edit-profile screen launches it. fromEditProfile waits until
 * the category spinner is filled, clicks the category row and returns the started intent, from
 * which each test builds the picker. Picking a row and pressing OK must return that row's name and
 * id; OK with nothing picked must return RESULT_CANCELED.
 */
package com.fenvefen.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvefen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.TestApp;

/** Picking a content category from the edit-profile screen. */
@RunWith(RobolectricTestRunner.class)
public class MultipleCategoryActivityTest {

    /** The category screen as the edit-profile screen's category row starts it, once the categories have loaded. */
    private static Intent fromEditProfile(String phone) throws Exception {
        TestApp.login(phone);
        UpdateProfileActivity edit = Robolectric.buildActivity(UpdateProfileActivity.class).setup().get();
        // The row is clicked only after the spinner holds categories, so the picker is started
        // once category data exists.
        UpdateProfileActivityTest.until(() -> ((android.widget.Spinner) edit.findViewById(R.id.spinner_cat)).getCount() > 0);
        edit.findViewById(R.id.catRelative).performClick();
        return shadowOf(edit).getNextStartedActivity();
    }

    @Test
    public void picksACategory() throws Exception {
        MultipleCategoryActivity a = Robolectric.buildActivity(MultipleCategoryActivity.class,
                fromEditProfile("+15557150001")).setup().get();
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        rv.measure(0, 0);
        // Laid out at phone size so holders for the first positions exist;
        // findViewHolderForAdapterPosition returns null for rows that were never laid out.
        rv.layout(0, 0, 1080, 1920);
        assertEquals(5, rv.getAdapter().getItemCount());
        // Worked case: the list holds 5 categories, position 1 is Dance, and its id comes back
        // below as the string 2.
        assertEquals("Dance", ((TextView) rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvTitle)).getText().toString());
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.checkbox).performClick();
        a.findViewById(R.id.btnOk).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("Dance", shadowOf(a).getResultIntent().getStringExtra("cat_name"));
        assertEquals("2", shadowOf(a).getResultIntent().getStringExtra("cat_id"));
    }

    @Test
    public void okWithoutAPickLeavesTheCategoryAsItWas() throws Exception {
        MultipleCategoryActivity a = Robolectric.buildActivity(MultipleCategoryActivity.class,
                fromEditProfile("+15557150002")).setup().get();
        // Pressing OK with no checkbox ticked must cancel rather than return an empty pick.
        a.findViewById(R.id.btnOk).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
    }
}
