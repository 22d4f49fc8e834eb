/*
 * Drives FeedAdapter rows in HomeActivity's Trending feed under Robolectric, against TestApp's
 * backend. Once per class, a tiny PNG is uploaded so that posts have a real picture URL. Before
 * each test an owner posts that picture and a viewer logs in, and openHome waits until Trending
 * has items. Each test taps a control on the top row and idles for the network call. It then
 * checks the row's text, the backend's copy through backendPost and notificationsOf, and any
 * started intents, dialogs, popups or toasts.
 */
package app.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.fenvefen.R;
import com.fenvefen.activity.dashboard.HomeActivity;
import com.fenvefen.activity.post.CommentActivity;
import com.fenvefen.activity.profile.VisitorProfileActivity;
import com.fenvefen.model.feedListResponse.FeedListResponse;
import com.fenvefen.model.feedListResponse.RowsFeedsItem;
import com.fenvefen.model.notificationsResponse.NotificationsDataList;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import javax.imageio.ImageIO;

import app.api.ApiClient;
import app.api.ApiService;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import testsupport.TestApp;

/** The actions on a post's row of the Trending photo feed (FeedAdapter). */
@RunWith(RobolectricTestRunner.class)
public class PostActionsTest {

    /**
     * The URL of the uploaded picture, shared by every post the class makes.
     */
    private static String pictureUrl;
    /**
     * Incremented for each user created, so phone numbers differ even when nanoTime's last digits
     * repeat.
     */
    private static int phones;

    private int owner;
    private int me;
    private int post;
    private HomeActivity home;

    @BeforeClass
    public static void startBackend() throws Exception {
        String base = TestApp.backend();
        // A blank 4x4 PNG is enough to give the download and share actions a decodable image.
        BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        pictureUrl = base + "media/posts/feeds2.png";
        // The picture is uploaded with an HTTP PUT to the backend's media path; the 200 check
        // confirms it was stored before any test runs.
        HttpURLConnection put = (HttpURLConnection) new URL(pictureUrl).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        try (OutputStream out = put.getOutputStream()) {
            out.write(png.toByteArray());
        }
        assertEquals(200, put.getResponseCode());
    }

    private static ApiService api() {
        return ApiClient.getService();
    }

    static int user(String name) throws Exception {
        // For example, the third user gets "+1555" + "7000003" + up to three digits from nanoTime.
        String phone = "+1555" + (7000000 + (++phones)) + (System.nanoTime() % 1000);
        return api().login(phone, "2", name, "0", "0", "").execute().body().getPayload().getId();
    }

    private static RequestBody part(String value) {
        return RequestBody.create(MultipartBody.FORM, value);
    }

    /** A photo post by this user, made the way ForegroundService.publishPost makes one; returns its id. */
    static int photoPost(int user, String caption, String userIdName, boolean comments) throws Exception {
        // The fifth part is "0" when comments are on and "1" when they are off. userIdName is the
        // "id=name" tag list, and the last part is a JSON media list with a single photo
        // (media_type "0").
        api().addFeed(part(String.valueOf(user)), part(caption), part("0"), part("0"), part(comments ? "0" : "1"),
                part(""), part(userIdName), part("[{\"media_type\":\"0\",\"media_url\":\"" + pictureUrl + "\"}]"))
                .execute();
        // The new post's id is taken from the first row of the owner's own feed, which holds the
        // newest post.
        return api().getUserFeeds(user, user, 0).execute().body().getPayload().getRowsFeeds().get(0).getId();
    }

    @Before
    public void setUp() throws Exception {
        owner = user("olive");
        // The caption's @olive mention is matched by the "id=olive" tag;
        // nameAndMentionOpenTheOwnersProfile relies on this.
        post = photoPost(owner, "Sunny day with @olive", owner + "=olive", true);
        // The viewer logs in after the post exists and is the account that likes, shares and
        // reports in the tests.
        me = TestApp.login("+1555" + (8000000 + (++phones)) + (System.nanoTime() % 1000));
    }

    private void openHome() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Polls up to 20 times at 250 ms, about 5 s in total, until the Trending fragment exists
        // and holds items. It then idles once more so the adapter binds.
        for (int i = 0; i < 20 && (trending() == null || trending().feedItems.isEmpty()); i++) {
            TestApp.idle(250);
        }
        TestApp.idle(250);
    }

    /**
     * A depth-first search through each fragment and then its child fragments, since Trending may
     * be a child of another fragment.
     */
    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T inner = find(f.getChildFragmentManager(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    private TrendingFragment trending() {
        return find(home.getSupportFragmentManager(), TrendingFragment.class);
    }

    /** The row of the newest post (this test's post), at the top of the Trending feed. */
    private View row() {
        RecyclerView list = trending().getView().findViewById(R.id.rv_feeds);
        // Measured and laid out by hand at 1080x4000 so that position 0 has a bound view holder.
        // The assertion first confirms the top item is this test's post.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        assertEquals(post, ((RowsFeedsItem) trending().feedItems.get(0)).getId());
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    /** The post as the backend now holds it, seen by this viewer. */
    private Intent nextStarted() {
        // Takes the next intent the application recorded as started, or null when nothing was
        // started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void heartLikesThenUnlikesAndTellsTheOwner() throws Exception {
        openHome();
        row().findViewById(R.id.like_heart).performClick();
        TestApp.idle(800);
        assertEquals("1", ((TextView) row().findViewById(R.id.tv_likes_views)).getText().toString());
        // The like is also checked on the server: is_user_like for this viewer, and a notification
        // to the owner that names the viewer and the post.
        assertEquals(1, TestApp.backendPost(owner, me, 0, post).getIsUserLike());
        NotificationsDataList liked = TestApp.notificationsOf(owner).get(0);
        assertEquals(me, liked.getOther_user_id());
        assertEquals(post, Integer.parseInt(liked.getPost_feed_id()));

        row().findViewById(R.id.like_heart).performClick();
        TestApp.idle(800);
        assertEquals("0", ((TextView) row().findViewById(R.id.tv_likes_views)).getText().toString());
        assertEquals(0, TestApp.backendPost(owner, me, 0, post).getLike());
    }

    @Test
    public void tapOnThePictureLikesOnceAsTheViewer() throws Exception {
        openHome();
        // Two taps on the picture still leave one like, not a like then an unlike, and only one
        // notification.
        row().findViewById(R.id.ivImage).performClick();
        TestApp.idle(800);
        row().findViewById(R.id.ivImage).performClick();
        TestApp.idle(800);
        assertEquals(1, TestApp.backendPost(owner, me, 0, post).getLike());
        assertEquals(1, TestApp.backendPost(owner, me, 0, post).getIsUserLike());
        List<NotificationsDataList> notes = TestApp.notificationsOf(owner);
        assertEquals(1, notes.size());
        assertEquals(me, notes.get(0).getOther_user_id());
    }

    @Test
    public void commentsOpenWithThePostMediaAndOwner() throws Exception {
        openHome();
        row().findViewById(R.id.divComment).performClick();
        Intent comments = nextStarted();
        assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
        RowsFeedsItem shown = (RowsFeedsItem) trending().feedItems.get(0);
        assertEquals(post, comments.getIntExtra("ID", 0));
        // Comments open with the post id, its first media id and the owner's id. Building
        // CommentActivity from that intent checks that it can start from it.
        assertEquals(shown.getMedia().get(0).getId(), comments.getIntExtra("MEDIA_ID", 0));
        assertEquals(owner, comments.getIntExtra("OTHER_USER_ID", 0));
        Robolectric.buildActivity(CommentActivity.class, comments).setup();
    }

    @Test
    public void commentsRowIsHiddenWhenThePostTurnedThemOff() throws Exception {
        // Replaces setUp's post with a newer one that has comments off, so this post becomes the
        // top row.
        post = photoPost(owner, "quiet", "", false);
        openHome();
        assertEquals(View.GONE, row().findViewById(R.id.divComment).getVisibility());
    }

    @Test
    public void nameAndMentionOpenTheOwnersProfile() throws Exception {
        openHome();
        row().findViewById(R.id.tv_name).performClick();
        Intent profile = nextStarted();
        assertEquals(VisitorProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(owner, profile.getIntExtra("ID", 0));

        TextView caption = row().findViewById(R.id.tv_caption);
        // The caption's single ClickableSpan is the @olive mention, and clicking it also opens the
        // owner's profile.
        ClickableSpan[] mentions = ((Spanned) caption.getText()).getSpans(0, caption.length(), ClickableSpan.class);
        assertEquals(1, mentions.length);
        mentions[0].onClick(caption);
        assertEquals(owner, nextStarted().getIntExtra("ID", 0));
    }

    @Test
    public void ownNameOpensNothing() throws Exception {
        // Here the viewer is also the owner, so tapping their own name starts nothing.
        owner = me;
        post = photoPost(me, "mine", "", true);
        openHome();
        row().findViewById(R.id.tv_name).performClick();
        assertNull(nextStarted());
    }

    @Test
    public void shareCountsAndSendsThePicture() throws Exception {
        openHome();
        row().findViewById(R.id.linShare).performClick();
        TestApp.idle(800);
        // Sharing raises share_count_photo on the server and shows 1 in the row.
        assertEquals(1, TestApp.backendPost(owner, me, 0, post).getShare_count_photo());
        assertEquals("1", ((TextView) row().findViewById(R.id.tv_share_view)).getText().toString());

        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        // The share sheet hides the delete entry for a post the viewer does not own. "More" then
        // builds a chooser around ACTION_SEND with the picture attached as a stream.
        assertEquals(View.GONE, sheet.findViewById(R.id.divDeleteProfile).getVisibility());
        sheet.findViewById(R.id.lineMore).performClick();
        TestApp.idle(1500);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void downloadSavesEveryPictureOfThePost() throws Exception {
        // Storage and camera permissions are granted up front so the download runs without a
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        openHome();
        row().findViewById(R.id.iv_download).performClick();
        TestApp.idle(2000);
        assertEquals("Photo downloaded successfully", ShadowToast.getTextOfLatestToast());
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Fenvefen");
        // The post has one picture, so exactly one file lands in Pictures/Fenvefen.
        assertEquals(1, folder.listFiles().length);
    }

    private PopupMenu openMenu() {
        row().findViewById(R.id.image_option_menu).performClick();
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    private static void choose(PopupMenu menu, int id) {
        MenuItem item = menu.getMenu().findItem(id);
        // The popup is never really shown, so the item click goes straight to the listener
        // Robolectric recorded.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(item);
    }

    @Test
    public void ownerDeletesOwnPost() throws Exception {
        owner = me;
        post = photoPost(me, "to delete", "", true);
        openHome();
        // The count is taken before deleting, to check that the list shrinks by exactly one.
        int before = trending().feedItems.size();
        PopupMenu menu = openMenu();
        assertTrue(menu.getMenu().findItem(R.id.delete).isVisible());
        assertFalse(menu.getMenu().findItem(R.id.abuse).isVisible());
        choose(menu, R.id.delete);
        TestApp.idle(800);
        assertEquals("Deleted successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(before - 1, trending().feedItems.size());
        // backendPost returning null confirms the server removed the post.
        assertNull(TestApp.backendPost(owner, me, 0, post));
    }

    @Test
    public void othersSeeOnlyTheReports() throws Exception {
        openHome();
        PopupMenu menu = openMenu();
        // For someone else's post, the menu hides delete and shows the report entries.
        assertFalse(menu.getMenu().findItem(R.id.delete).isVisible());
        assertTrue(menu.getMenu().findItem(R.id.spam).isVisible());
        choose(menu, R.id.abuse);
        assertEquals("Abused Reported successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reportFromTheShareSheetNeedsAReason() throws Exception {
        openHome();
        row().findViewById(R.id.linShare).performClick();
        TestApp.idle(500);
        ShadowDialog.getLatestDialog().findViewById(R.id.divReprt).performClick();
        BottomSheetDialog report = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        // Submitting with no reason selected only shows a toast. Choosing the first radio button
        // lets the report through and closes the sheet.
        report.findViewById(R.id.btnFeedReportSubmit).performClick();
        assertEquals("Please select option", ShadowToast.getTextOfLatestToast());
        android.widget.RadioGroup reasons = report.findViewById(R.id.rdbGroupFeedReport);
        reasons.check(reasons.getChildAt(0).getId());
        report.findViewById(R.id.btnFeedReportSubmit).performClick();
        assertEquals("Report Submitted Successfully.", ShadowToast.getTextOfLatestToast());
        assertFalse(report.isShowing());
    }

    @Test
    public void longPressAddsThePostToFavourites() throws Exception {
        openHome();
        // The long press reveals the favourite and not-interested controls, which are found in the
        // fragment's view rather than in the row.
        row().findViewById(R.id.ivImage).performLongClick();
        trending().getView().findViewById(R.id.linFavourite).performClick();
        TestApp.idle(800);
        // The viewer's favourites are read back from the server, and the new post is expected
        // first.
        FeedListResponse favourites = api().getFeedUrlData(me, "", 0).execute().body();
        assertEquals(post, favourites.getPayload().getRowsFeeds().get(0).getId());
    }

    @Test
    public void notInterestedTakesThePostOffTheFeed() throws Exception {
        openHome();
        int before = trending().feedItems.size();
        row().findViewById(R.id.ivImage).performLongClick();
        trending().getView().findViewById(R.id.linNotInterest).performClick();
        // The removal happens at once with no idle, and it leaves no null gap in feedItems. The
        // loop below checks only post rows, since other item types may sit in the list.
        assertEquals(before - 1, trending().feedItems.size());
        assertFalse(trending().feedItems.contains(null));
        for (Object item : trending().feedItems) {
            if (item instanceof RowsFeedsItem) {
                assertTrue(((RowsFeedsItem) item).getId() != post);
            }
        }
    }
}
