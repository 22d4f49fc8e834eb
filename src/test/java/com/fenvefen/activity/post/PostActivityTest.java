/*
 * Drives the post screen against the test backend. Each test logs in a fresh user, writes a small
 * JPEG into the app's files and opens PostActivity with it, then posts, posts a story, saves a
 * draft or opens tagging. A post is checked end to end: postAndUpload taps Post and runs by hand
 * the ForegroundService the screen asked for, and until then polls the backend, through myFeeds or
 * story, until the upload shows. The draft and tagging tests check only what stays on the device:
 * the draft store, a toast and the dialogs.
 */
package com.fenvefen.activity.post;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.fenvefen.R;
import com.fenvefen.activity.dashboard.HomeActivity;
import com.fenvefen.model.feedListResponse.RowsFeedsItem;
import com.fenvefen.model.followingsResponse.FollowingsData;
import com.fenvefen.service.ForegroundService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.api.ApiClient;
import testsupport.TestApp;

/** The post screen publishes a post or a story through ForegroundService, or keeps a draft. */
@RunWith(RobolectricTestRunner.class)
public class PostActivityTest {

    /**
     * The logged-in user whose feed myFeeds and story read. setUp sets it, and
     * privatePostWithTaggedFriendIsPublished replaces it with its own poster.
     */
    private int userId;
    /**
     * A 30x40 JPEG that setUp writes under photoCollage in the files dir. Tests post it and
     * compare the downloaded media with it byte for byte.
     */
    private File photo;

    @Before
    public void setUp() throws Exception {
        userId = TestApp.login(phone());
        photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photoCollage/20260101_101010.jpg");
        // Creates photoCollage first, because FileOutputStream throws FileNotFoundException when
        // the parent folder is missing.
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A blank bitmap at quality 60. Its pixels don't matter, since uploads are compared
            // with this file's bytes.
            Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 60, out);
        }
    }

    /** A new user for each test, as the backend keeps its state for the whole run. */
    static String phone() {
        // Appends up to the last seven digits of nanoTime. For example, 12345678901 % 10_000_000 =
        // 5678901 gives +15565678901. With no zero padding, the length of the number varies.
        return "+1556" + (System.nanoTime() % 10_000_000);
    }

    /** The post screen as the photo editor opens it. */
    private PostActivity open(File file, boolean story) {
        // MY_FILE carries the File itself as a Serializable extra and IS_STORY chooses a story.
        // These are the extras EditImageActivityTest expects the editor to send.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostActivity.class)
                .putExtra("MY_FILE", file).putExtra("IS_STORY", story);
        // setup() runs the activity through create, start and resume and makes it visible, so its
        // views take clicks as soon as this returns.
        return Robolectric.buildActivity(PostActivity.class, intent).setup().get();
    }

    /** Taps Post, checks the screen hands over to home, and runs the upload service it started. */
    static void postAndUpload(PostActivity post) {
        post.findViewById(R.id.btnPost).performClick();
        // The screen must finish at once on Post, because the upload goes on in the service.
        assertTrue(post.isFinishing());
        // getNextStartedService only pops the intent Robolectric recorded and runs nothing, which
        // is why the service is built by hand below.
        Intent service = shadowOf(post).getNextStartedService();
        assertEquals(ForegroundService.class.getName(), service.getComponent().getClassName());
        assertEquals(HomeActivity.class.getName(), shadowOf(post).getNextStartedActivity().getComponent().getClassName());
        // Creates the service from the recorded intent and delivers onStartCommand with flags 0
        // and start id 1. The later checks poll for the upload this starts.
        Robolectric.buildService(ForegroundService.class, service).create().startCommand(0, 1);
    }

    static void until(BooleanSupplier condition) {
        // Idles the main looper in 100 ms steps, at most 100 rounds or about 10 s. It returns
        // quietly on timeout, so the caller's next assertion is what fails.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            TestApp.idle(100);
        }
    }

    private List<RowsFeedsItem> myFeeds(int viewer) {
        try {
            // Reads userId's own feed as the viewer id sees it. The viewer decides whether a
            // private post comes back.
            return ApiClient.getService().getUserFeeds(userId, viewer, 0).execute().body().getPayload().getRowsFeeds();
        } catch (IOException | NullPointerException e) {
            return List.of();
        }
    }

    @Test
    public void privatePostWithTaggedFriendIsPublished() throws Exception {
        String me = phone();
        userId = TestApp.login(me);
        int friend = TestApp.login(phone());
        int stranger = TestApp.login(phone());
        // Logs the poster in again last, after the friend and stranger logins, so the screen opens
        // as the poster.
        TestApp.login(me);
        // Two addfollower calls with the ids swapped link userId and friend both ways. The
        // stranger stays unlinked.
        ApiClient.getService().addfollower(friend, userId, 0).execute();
        ApiClient.getService().addfollower(userId, friend, 0).execute();
        // The first following of userId, the friend. Its id is expected in the post's tag field.
        FollowingsData friendData = ApiClient.getService().getfollowingsList(userId, 0).execute().body().getPayload().get(0);

        PostActivity post = open(photo, false);
        ((EditText) post.findViewById(R.id.etCaption)).setText("Sunday walk");
        ((SwitchCompat) post.findViewById(R.id.switchPrivate)).setChecked(true);
        SwitchCompat comments = post.findViewById(R.id.switchComments);
        comments.setChecked(true);
        // The followings come from the backend, so the dialog is waited for.
        post.findViewById(R.id.tvTagPeople).performClick();
        until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog tags = (AlertDialog) ShadowDialog.getLatestDialog();
        android.widget.ListView people = tags.getListView();
        // The ListView has no children until it is measured and laid out, and getChildAt(0) below
        // needs one.
        people.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        people.layout(0, 0, 800, 800);
        // Only the friend is listed, since the stranger is not followed.
        assertEquals(1, people.getCount());
        people.performItemClick(people.getChildAt(0), 0, people.getItemIdAtPosition(0));
        tags.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.idle(100);
        // substring(1) drops the first character that tvTagged puts before the name. The caption
        // must have gained " @" and that name.
        String name = ((TextView) post.findViewById(R.id.tvTagged)).getText().toString().substring(1);
        assertEquals("Sunday walk @" + name, ((EditText) post.findViewById(R.id.etCaption)).getText().toString());

        postAndUpload(post);
        until(() -> !myFeeds(userId).isEmpty());
        RowsFeedsItem feed = myFeeds(userId).get(0);
        assertEquals("Sunday walk @" + name, feed.getCaption());
        // The tag travels as followingId=name, for example 42=name for a following with id 42.
        assertEquals(friendData.getFollowingId() + "=" + name, feed.getUserIdName());
        assertEquals("1", feed.getIsAllowComments());
        // Downloads the uploaded media by its URL and requires it to match the local file byte by
        // byte.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), TestApp.download(feed.getMedia().get(0).getMediaUrl()));
        assertEquals(0, feed.getMedia().get(0).getMediaType());
        // The private post reaches the friend's view of the feed, while the stranger sees an empty
        // feed for the same user.
        assertEquals(1, myFeeds(friend).size());
        assertEquals(0, myFeeds(stranger).size());
    }

    @Test
    public void storyHasNoPostOptionsAndIsAddedAsAStory() throws Exception {
        PostActivity post = open(photo, true);
        // A story hides the caption options and the draft button.
        assertEquals(View.GONE, post.findViewById(R.id.llPostOptions).getVisibility());
        assertEquals(View.GONE, post.findViewById(R.id.btnDraft).getVisibility());
        postAndUpload(post);
        until(() -> story() != null);
        assertArrayEquals(Files.readAllBytes(photo.toPath()), TestApp.download(story()));
        // The story lands only in the story list, never in the feed.
        assertTrue(myFeeds(userId).isEmpty());
    }

    private String story() {
        try {
            var body = ApiClient.getService().getstory(userId, 1).execute().body();
            // The URL of the user's first own story, or null while there is none, so until can
            // poll on it.
            return body.getPayload().getOwnstory().isEmpty() ? null : body.getPayload().getOwnstory().get(0).getUrl();
        } catch (IOException | NullPointerException e) {
            return null;
        }
    }

    @Test
    public void draftIsKeptWithItsCaptionAndNothingIsUploaded() {
        PostActivity post = open(photo, false);
        ((EditText) post.findViewById(R.id.etCaption)).setText("for later");
        post.findViewById(R.id.btnDraft).performClick();
        assertTrue(post.isFinishing());
        // A draft starts no upload service.
        assertEquals(null, shadowOf(post).getNextStartedService());
        // Exactly one draft is expected, the one just saved.
        List<PostDraft> drafts = new DraftManager(post).getDrafts();
        assertEquals(1, drafts.size());
        assertEquals("for later", drafts.get(0).getCaption());
        // The draft records the photo by its absolute path and its type as image.
        assertEquals(photo.getAbsolutePath(), drafts.get(0).getFile());
        assertEquals("image", drafts.get(0).getFileType());
    }

    @Test
    public void tagPeopleWithNoOneFollowedSaysSo() {
        PostActivity post = open(photo, false);
        post.findViewById(R.id.tvTagPeople).performClick();
        // A fresh user follows no one, so the tap ends in a toast and no tag dialog opens.
        until(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null);
        assertEquals(post.getString(R.string.no_one_to_tag), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }
}
