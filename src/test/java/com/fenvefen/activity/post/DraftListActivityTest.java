/*
 * Robolectric tests of the drafts list. setUp writes a one-byte photo file and a one-byte video
 * file into app storage. It saves each as a draft by opening PostActivity with the file, typing a
 * caption and pressing the draft button. Each test opens DraftListActivity, clicks or long-presses
 * a row and confirms through the AlertDialog. It then checks the screen and the drafts
 * DraftManager reads back. row lays the list out so that its view holders exist.
 */
package com.fenvefen.activity.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvefen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import testsupport.TestApp;

/** The drafts list (from the profile) posts a draft or deletes one. */
@RunWith(RobolectricTestRunner.class)
public class DraftListActivityTest {

    private File photo;
    private File video;

    /** A photo draft and then a video draft, saved from the post screen. */
    @Before
    public void setUp() throws Exception {
        TestApp.login("+15550009501");
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        photo = new File(dir, "photo.jpg");
        video = new File(dir, "MP4_clip.mp4");
        // One byte per file is enough: the tests check file identity, names and captions, not
        // contents.
        Files.write(photo.toPath(), new byte[]{1});
        Files.write(video.toPath(), new byte[]{1});
        for (File file : new File[]{photo, video}) {
            PostActivity post = Robolectric.buildActivity(PostActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), PostActivity.class).putExtra("MY_FILE", file)).setup().get();
            ((TextView) post.findViewById(R.id.etCaption)).setText("caption of " + file.getName());
            post.findViewById(R.id.btnDraft).performClick();
            // Keeps the two saves at least 2 ms apart, so the newest-first order does not tie.
            Thread.sleep(2);
        }
        // Forgets the activities the post screens started, so later checks see only what the
        // drafts list starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    private static DraftListActivity open() {
        return Robolectric.buildActivity(DraftListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DraftListActivity.class)).setup().get();
    }

    /** Answers the confirmation; the dialog's buttons act through the main looper. */
    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // 50 ms of looper time lets the button's action run.
        TestApp.idle(50);
    }

    /**
     * An exact 1080 by 1920 measure and layout make the RecyclerView create view holders; without
     * them, findViewHolderForAdapterPosition has nothing to return.
     */
    private static View row(DraftListActivity drafts, int position) {
        RecyclerView list = drafts.findViewById(R.id.draftList);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void draftsAreListedNewestFirstAndOneIsPosted() {
        DraftListActivity drafts = open();
        View first = row(drafts, 0);
        // The video was saved last, so it comes first, and only it shows the play icon.
        assertEquals("caption of MP4_clip.mp4", ((TextView) first.findViewById(R.id.tvDescription)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.ivPlay).getVisibility());
        assertEquals(View.GONE, row(drafts, 1).findViewById(R.id.ivPlay).getVisibility());

        first.findViewById(R.id.llMain).performClick();
        // Confirming opens PostActivity with the draft's own file and removes that draft, leaving
        // one stored and one shown.
        answer(AlertDialog.BUTTON_POSITIVE);
        Intent post = shadowOf(drafts).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(video, post.getSerializableExtra("MY_FILE"));
        assertEquals(1, new DraftManager(drafts).getDrafts().size());
        assertEquals(1, ((RecyclerView) drafts.findViewById(R.id.draftList)).getAdapter().getItemCount());

        PostActivity screen = Robolectric.buildActivity(PostActivity.class, post).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ivPlay).getVisibility());
    }

    @Test
    public void longPressDeletesAndTheLastDeletionShowsTheEmptyView() {
        DraftListActivity drafts = open();
        for (int i = 0; i < 2; i++) {
            // Each deletion shifts the list up, so position 0 is long-pressed both times.
            row(drafts, 0).findViewById(R.id.llMain).performLongClick();
            answer(AlertDialog.BUTTON_POSITIVE);
        }
        assertTrue(new DraftManager(drafts).getDrafts().isEmpty());
        assertEquals(View.VISIBLE, drafts.findViewById(R.id.llNoDraftFound).getVisibility());
        assertEquals(View.GONE, drafts.findViewById(R.id.draftList).getVisibility());
        // Deleting a draft leaves its file in place.
        assertTrue(video.exists());
    }
}
