/*
 * Runs the photo-filter flow from end to end. A uniform 40×40 PNG is written into app storage and
 * the post screen is opened on it. The filter button's started intent is followed into
 * ImageFilterActivity, a filter thumbnail is tapped, and the intent that save sends back to the
 * post screen is checked. The thumbnails sit inside a FiltersListFragment whose adapter is set
 * later, so the test polls for it and then forces a layout so that view holders exist.
 */
package com.fenvefen.imagefilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvefen.R;
import com.fenvefen.activity.post.PostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import testsupport.TestApp;

/** The simple photo-filter screen, opened from the post screen, saves the filtered photo for posting. */
@RunWith(RobolectricTestRunner.class)
public class ImageFilterActivityTest {

    @Test
    public void filteredPhotoIsSavedAndPosted() throws Exception {
        // The photo travels as a File extra under "MY_FILE", and the saved result comes back under
        // the same key.
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.jpg");
        Bitmap red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        // One colour everywhere means any pixel shows the filter: each channel minus 30 turns
        // rgb(200,40,40) into the rgb(170,10,10) asserted at the end.
        red.eraseColor(Color.rgb(200, 40, 40));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PostActivity post = Robolectric.buildActivity(PostActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PostActivity.class)
                        .putExtra("MY_FILE", photo).putExtra("IS_STORY", true)).setup().get();
        // The filter button starts ImageFilterActivity instead of filtering in place, so the
        // captured intent is what builds the filter screen.
        post.findViewById(R.id.tvFilter).performClick();
        Intent open = shadowOf(post).getNextStartedActivity();
        ImageFilterActivity filters = Robolectric.buildActivity(ImageFilterActivity.class, open).setup().get();

        // This stays null if no FiltersListFragment is attached, and the polling loop below would
        // then throw.
        RecyclerView thumbnails = null;
        for (Fragment fragment : filters.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FiltersListFragment) {
                thumbnails = fragment.requireView().findViewById(R.id.recycler_view);
            }
        }
        // Waits at most 50 rounds of 100 ms, about 5 s, for the adapter to be set.
        for (int i = 0; i < 50 && thumbnails.getAdapter() == null; i++) {
            TestApp.idle(100);
        }
        assertEquals(8, thumbnails.getAdapter().getItemCount());
        // Under Robolectric a RecyclerView has no size until it is measured and laid out; a wide
        // area makes sure position 2 is laid out, so findViewHolderForAdapterPosition does not
        // return null.
        thumbnails.measure(View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        thumbnails.layout(0, 0, 3000, 300);
        thumbnails.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.thumbnail).performClick(); // Dark

        filters.findViewById(R.id.save).performClick();
        Intent next = shadowOf(filters).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("IS_STORY", false));
        File saved = (File) next.getSerializableExtra("MY_FILE");
        // The filtered photo must go to a new file, leaving the original unchanged.
        assertNotEquals(photo, saved);
        Bitmap written = BitmapFactory.decodeFile(saved.getAbsolutePath());
        // Filtering keeps the 40-pixel width.
        assertEquals(40, written.getWidth());
        assertEquals(Color.rgb(170, 10, 10), written.getPixel(20, 20)); // 30 darker
    }
}
