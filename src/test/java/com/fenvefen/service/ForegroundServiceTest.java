/*
 * Runs ForegroundService on intents shaped like the post screen's and checks the outcome through
 * the latest toast and the user's feed list. setUp logs in a fresh user and writes a small clip
 * with a unique name. run builds the service and calls onStartCommand itself, so a second call on
 * the same instance queues a second upload. until polls any condition, and feeds reads the user's
 * posts of one media type through the API. The cases are a video post, two queued posts, a missing
 * file and a post the server refuses.
 */
package com.fenvefen.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fenvefen.model.feedListResponse.RowsFeedsItem;
import com.fenvefen.util.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.api.ApiClient;
import testsupport.TestApp;

/** The upload worker: S3 upload through the stand-in, then addFeed, and its failures. */
@RunWith(RobolectricTestRunner.class)
public class ForegroundServiceTest {

    /**
     * The logged-in user, used as both viewer and owner when feeds are read.
     */
    private int userId;
    private File clip;

    @Before
    public void setUp() throws Exception {
        userId = TestApp.login("+1557" + (System.nanoTime() % 10_000_000));
        // nanoTime in the name keeps the files of separate tests apart.
        clip = new File(RuntimeEnvironment.getApplication().getFilesDir(), "MP4_clip_" + System.nanoTime() + ".mp4");
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm'});
    }

    /** The intent PostActivity sends for a public post. */
    private static Intent upload(File file, boolean allowComments) {
        // Only the file path and isAllowComments differ between tests; the second-post test also
        // overrides "title".
        return new Intent(RuntimeEnvironment.getApplication(), ForegroundService.class)
                .putExtra("inputExtra", "caption").putExtra("title", "caption").putExtra("isStory", false)
                .putExtra("isPublic", true).putExtra("isAllowComments", allowComments)
                .putExtra("isSchedule", false).putExtra("scheduleTime", "").putExtra("selectedId", "")
                .putExtra("paths", file.getAbsolutePath());
    }

    private static ForegroundService run(Intent intent) {
        // create() without a start lets the test call onStartCommand itself with start ids of its
        // choosing.
        ForegroundService service = Robolectric.buildService(ForegroundService.class, intent).create().get();
        service.onStartCommand(intent, 0, 1);
        return service;
    }

    private static void until(BooleanSupplier condition) {
        // Waits at most 100 rounds of 100 ms and returns quietly on timeout, leaving the
        // assertions to fail.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            TestApp.idle(100);
        }
    }

    private List<RowsFeedsItem> feeds(int mediaType) {
        try {
            // Returns an empty list when the call fails or any step of the body chain is null, so
            // tests can assert emptiness.
            return ApiClient.getService().getUserFeeds(userId, userId, mediaType).execute().body().getPayload().getRowsFeeds();
        } catch (IOException | NullPointerException e) {
            return List.of();
        }
    }

    @Test
    public void videoIsUploadedToS3ThenPublishedAsAVideo() throws Exception {
        ForegroundService service = run(upload(clip, false));
        // The upload runs as a foreground service under notification id 1.
        assertEquals(1, shadowOf(service).getLastForegroundNotificationId());
        until(() -> shadowOf(service).isStoppedBySelf());
        assertEquals("Successfully Posted.", ShadowToast.getTextOfLatestToast());

        RowsFeedsItem feed = feeds(1).get(0);
        assertEquals("caption", feed.getCaption());
        // allowComments false is stored on the post as "0".
        assertEquals("0", feed.getIsAllowComments());
        assertEquals(1, feed.getMedia().get(0).getMediaType());
        // The bytes at the published media URL must equal the local file's bytes, so the upload
        // sent the file unchanged.
        assertArrayEquals(Files.readAllBytes(clip.toPath()), TestApp.download(feed.getMedia().get(0).getMediaUrl()));
    }

    @Test
    public void aSecondPostWaitsForTheFirstAndKeepsItsOwnSettings() throws Exception {
        File photo = new File(clip.getParentFile(), "IMG_" + System.nanoTime() + ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        ForegroundService service = run(upload(clip, false));
        // A second start (id 2) arrives on the same instance while the first upload is still
        // running. The service stops itself only after both uploads, and each post keeps its own
        // title and comments setting.
        service.onStartCommand(upload(photo, true).putExtra("title", "second"), 0, 2);
        until(() -> shadowOf(service).isStoppedBySelf());
        // Media type 1 holds only the .mp4 post and type 0 only the .jpg post.
        assertEquals(List.of("caption"), feeds(1).stream().map(RowsFeedsItem::getCaption).toList());
        assertEquals(List.of("second"), feeds(0).stream().map(RowsFeedsItem::getCaption).toList());
        assertNotEquals(feeds(1).get(0).getIsAllowComments(), feeds(0).get(0).getIsAllowComments());
    }

    @Test
    public void failedUploadStopsWithoutPublishing() {
        // A file that does not exist makes the service stop without publishing anything or showing
        // a toast.
        ForegroundService service = run(upload(new File(clip.getParentFile(), "missing.jpg"), true));
        until(() -> shadowOf(service).isStoppedBySelf());
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(feeds(0).isEmpty());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void postRefusedByTheServerSaysItFailed() {
        // Posting under an unknown user id makes the server refuse the post. The real id is
        // restored before feeds are read, so the check runs for the test's own user.
        AppPreferences.getInstance().setUserId(987654);
        ForegroundService service = run(upload(clip, true));
        until(() -> shadowOf(service).isStoppedBySelf());
        assertEquals("Failed to post", ShadowToast.getTextOfLatestToast());
        AppPreferences.getInstance().setUserId(userId);
        assertTrue(feeds(1).isEmpty());
    }
}
