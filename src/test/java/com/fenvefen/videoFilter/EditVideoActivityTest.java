/*
 * Covers two steps of video editing. CompressVideo2Activity, started with a clip path, passes an
 * existing output file and the story flag to EditVideoActivity and then finishes.
 * EditVideoActivity lists filters; after a filter is tapped, export sends a File to PostActivity,
 * which shows a play icon and hides the photo filter button. Both screens start the next one
 * asynchronously, so awaitStarted polls the shadow until an intent appears.
 */
package com.fenvefen.videoFilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvefen.R;
import com.fenvefen.activity.post.CompressVideo2Activity;
import com.fenvefen.activity.post.PostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import testsupport.TestApp;

/** A picked clip is compressed, then filtered on the filter screen and exported to the post screen. */
@RunWith(RobolectricTestRunner.class)
public class EditVideoActivityTest {

    private static File clip() throws Exception {
        // The file name matters: the exported file is named "MP4_" followed by this name.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "trimmed_20260101_101010.mp4");
        Files.write(file.toPath(), new byte[]{0, 0, 0, 8, 'f', 't', 'y', 'p'});
        return file;
    }

    private static Intent awaitStarted(android.app.Activity activity) {
        for (int i = 0; i < 50; i++) {
            // getNextStartedActivity removes the intent it returns, so each started intent is seen
            // once.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            TestApp.idle(100);
        }
        // Thrown after 50 rounds of 100 ms, about 5 s, with nothing started.
        throw new AssertionError("nothing started");
    }

    @Test
    public void clipGoesThroughCompressionToTheFilterScreen() throws Exception {
        File clip = clip();
        Intent fromPicker = new Intent(RuntimeEnvironment.getApplication(), CompressVideo2Activity.class)
                .putExtra("MY_FILE_VIDEO_PATH", clip.getAbsolutePath()).putExtra("IS_STORY", true);
        CompressVideo2Activity compress = Robolectric.buildActivity(CompressVideo2Activity.class, fromPicker).setup().get();
        Intent filters = awaitStarted(compress);
        assertEquals(EditVideoActivity.class.getName(), filters.getComponent().getClassName());
        // The compression step must leave an output file on disk at the path it passes on.
        assertTrue(new File(filters.getStringExtra("video_path")).exists());
        assertTrue(filters.getBooleanExtra("IS_STORY", false));
        assertTrue(compress.isFinishing());
    }

    @Test
    public void chosenFilterIsExportedToThePostScreen() throws Exception {
        File clip = clip();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditVideoActivity.class)
                .putExtra("video_path", clip.getAbsolutePath()).putExtra("IS_STORY", false);
        EditVideoActivity screen = Robolectric.buildActivity(EditVideoActivity.class, intent).setup().get();
        TestApp.idle(200);
        RecyclerView list = screen.findViewById(R.id.filterRecyclerView);
        // The filter screen lists 35 filters.
        assertEquals(35, list.getAdapter().getItemCount());
        // Measuring and laying out the list creates view holders, so position 3 can be clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 300);
        // Here the whole item is clicked, unlike the photo screen, where a thumbnail child is
        // clicked.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();

        screen.findViewById(R.id.exportButton).performClick();
        Intent post = awaitStarted(screen);
        assertEquals(PostActivity.class.getName(), post.getComponent().getClassName());
        File exported = (File) post.getSerializableExtra("MY_FILE_VIDEO");
        // The exported name is the input's name with "MP4_" in front.
        assertEquals("MP4_" + clip.getName(), exported.getName());
        assertTrue(exported.length() > 0);
        assertTrue(screen.isFinishing());

        PostActivity postScreen = Robolectric.buildActivity(PostActivity.class, post).setup().get();
        assertEquals(View.VISIBLE, postScreen.findViewById(R.id.ivPlay).getVisibility());
        // For a video the post screen hides the photo filter button.
        assertEquals(View.GONE, postScreen.findViewById(R.id.tvFilter).getVisibility());
    }
}
