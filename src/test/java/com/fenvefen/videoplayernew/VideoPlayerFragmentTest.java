/*
 * Exercises the Play tab's pagers and the actions on one VideoPlayerFragment page against the
 * backend. Once per class, the backend is started and a 4096-byte body is PUT at a media URL that
 * every post in this class points to. Before each test an owner is created through the API and
 * posts a long-captioned video, then the viewer logs in through TestApp, so the app's session
 * belongs to the viewer. openPlayTab starts HomeActivity and taps Play. page searches all fragment
 * managers for the page showing the post, and view and text read widgets from it.
 */
package com.fenvefen.videoplayernew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.fenvefen.R;
import com.fenvefen.activity.dashboard.HomeActivity;
import com.fenvefen.activity.notification.NotificationVideoDetailsActivity;
import com.fenvefen.activity.profile.VisitorProfileActivity;
import com.fenvefen.model.feedListResponse.FeedListResponse;
import com.fenvefen.model.feedListResponse.RowsFeedsItem;
import com.fenvefen.model.notificationsResponse.NotificationsDataList;
import com.fenvefen.util.ActivityType;
import com.fenvefen.util.AppUtils;
import com.google.android.exoplayer2.Player;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import app.api.ApiClient;
import app.api.ApiService;
import app.fragments.VideoFragment;
import app.trending.VideoFeedFragment;
import app.video.preload.VideoPreLoadingService;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import testsupport.TestApp;

/**
 * The Play tab's vertical pager, a given list of videos, and the actions on one video's page
 * (VideoPlayerFragment).
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerFragmentTest {

    /**
     * Longer than 73 characters, so the page first shows the first 73 followed by ".. More".
     */
    private static final String LONG_CAPTION =
            "A long walk along the river at sunset, with the city lights coming on one after another";
    /**
     * Set once in startBackend and used as the media URL of every post in this class.
     */
    private static String videoUrl;
    /**
     * Shared across tests and added to the phone number, so numbers stay distinct even when the
     * nanoTime remainder repeats.
     */
    private static int phones;

    /**
     * The posting user; the own-video tests set it to the viewer.
     */
    private int owner;
    private int me;
    /**
     * The id of the post whose page the tests act on.
     */
    private int video;
    private HomeActivity home;

    @BeforeClass
    public static void startBackend() throws Exception {
        videoUrl = TestApp.backend() + "media/videos/feeds2.mp4";
        // The body must be in place before any post points at it; the 200 check stops the class
        // early if the PUT fails.
        HttpURLConnection put = (HttpURLConnection) new URL(videoUrl).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        try (OutputStream out = put.getOutputStream()) {
            out.write(new byte[4096]);
        }
        assertEquals(200, put.getResponseCode());
    }

    private static ApiService api() {
        return ApiClient.getService();
    }

    private static String phone() {
        // For example, the first call gives "+1556", then "7000001", then up to three digits from
        // nanoTime.
        return "+1556" + (7000000 + (++phones)) + (System.nanoTime() % 1000);
    }

    private static RequestBody part(String value) {
        // Each addFeed field is sent as a separate multipart form part.
        return RequestBody.create(MultipartBody.FORM, value);
    }

    /** A video post by this user, made the way ForegroundService.publishPost makes one; returns its id. */
    private static int videoPost(int user, String caption) throws Exception {
        // Parts in order: user id, caption, three "0" values, two empty strings, and a JSON list
        // with one item of media type "1" at the shared URL.
        api().addFeed(part(String.valueOf(user)), part(caption), part("0"), part("0"), part("0"), part(""),
                part(""), part("[{\"media_type\":\"1\",\"media_url\":\"" + videoUrl + "\"}]")).execute();
        // The id is taken from the first item of the user's video feed, so this relies on the
        // newest post being listed first.
        return api().getUserFeeds(user, user, 1).execute().body().getPayload().getRowsFeeds().get(0).getId();
    }

    @Before
    public void setUp() throws Exception {
        // Named "victor", which is why the page shows "@victor".
        owner = api().login(phone(), "2", "victor", "0", "0", "").execute().body().getPayload().getId();
        video = videoPost(owner, LONG_CAPTION);
        // The viewer logs in last, so likes, follows and comments are made as the viewer on the
        // owner's post.
        me = TestApp.login(phone());
    }

    private void openPlayTab() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // 500 ms lets the home screen load, and 2500 ms after tapping Play lets the feed arrive
        // and the pages attach.
        TestApp.idle(500);
        home.findViewById(R.id.linPlay).performClick();
        TestApp.idle(2500);
    }

    /**
     * Depth first, parent before children: pages sit in the child managers of pager fragments, so
     * a search of the top manager alone would miss them.
     */
    private static <T extends Fragment> List<T> all(FragmentManager fm, Class<T> type, List<T> found) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                found.add(type.cast(f));
            }
            all(f.getChildFragmentManager(), type, found);
        }
        return found;
    }

    private static <T extends Fragment> T first(FragmentManager fm, Class<T> type) {
        List<T> found = all(fm, type, new ArrayList<>());
        return found.isEmpty() ? null : found.get(0);
    }

    /** The page that shows this post, made by the pager as it would be shown. */
    private static VideoPlayerFragment page(FragmentManager fm, int feedId) {
        for (VideoPlayerFragment page : all(fm, VideoPlayerFragment.class, new ArrayList<>())) {
            RowsFeedsItem item = (RowsFeedsItem) page.getArguments().getSerializable("payload");
            // Only a page with a view counts, so a fragment the pager keeps without a view is
            // skipped.
            if (item.getId() == feedId && page.getView() != null) {
                return page;
            }
        }
        return null;
    }

    private View view(int id) {
        // Throws NullPointerException if no page for the post is shown.
        return page(home.getSupportFragmentManager(), video).requireView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private Intent nextStarted() {
        // The application's shadow also sees activities started from a fragment or dialog context.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    // ------------------------------------------------------------------ the Play tab

    @Test
    public void trendingTabShowsTheNewestVideoAndPreCachesTheList() throws Exception {
        openPlayTab();
        assertNotNull(page(home.getSupportFragmentManager(), video));
        assertEquals("@victor", text(R.id.tvUserName));

        // Opening the tab starts VideoPreLoadingService with the list's URLs, and the shared URL
        // must be among them.
        Intent preload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(VideoPreLoadingService.class.getName(), preload.getComponent().getClassName());
        assertTrue(preload.getStringArrayListExtra("VIDEO_LIST").contains(videoUrl));
        // The intent is handled directly on the built service, since Robolectric does not run
        // started services.
        Robolectric.buildIntentService(VideoPreLoadingService.class, preload).create().handleIntent();
        // The caching may finish after the service returns, so the test waits up to 50 rounds of
        // 100 ms for the key to appear.
        for (int i = 0; i < 50 && !AppUtils.getVideoCache(home).getKeys().contains(videoUrl); i++) {
            Thread.sleep(100);
        }
        assertTrue(AppUtils.getVideoCache(home).getKeys().contains(videoUrl));
    }

    @Test
    public void followingTabShowsFollowedVideosAndLoadsTheNextPage() throws Exception {
        // With the post from setUp, the owner now has 11 videos.
        for (int i = 0; i < 10; i++) {
            videoPost(owner, "more " + i);
        }
        api().addfollower(owner, me, 0).execute();
        openPlayTab();
        ViewPager tabs = home.findViewById(R.id.vpVideos);
        // Index 0 is the Following tab.
        tabs.setCurrentItem(0);
        TestApp.idle(1500);
        VideoFeedFragment following = first(home.getSupportFragmentManager(), VideoFeedFragment.class);
        ViewPager2 pager = following.requireView().findViewById(R.id.listView);
        // The first page holds 10; being within 10 of its end, the pager asks for the next one.
        assertEquals(11, pager.getAdapter().getItemCount());
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void theFifthVideoShowsAnAdWithoutCrashing() throws Exception {
        // Seven posts in all, so there are pages up to position 5 and beyond.
        for (int i = 0; i < 6; i++) {
            videoPost(owner, "clip " + i);
        }
        openPlayTab();
        VideoFragmentHost trending = new VideoFragmentHost(home);
        // Moves one page at a time and idles after each step, so every page in between is created.
        for (int i = 1; i <= 5; i++) {
            trending.pager.setCurrentItem(i, false);
            TestApp.idle(300);
        }
        assertEquals(5, trending.pager.getCurrentItem());
        NativeAdFragment ad = first(home.getSupportFragmentManager(), NativeAdFragment.class);
        // Position 5 is filled by a NativeAdFragment whose title reads "Ad".
        assertEquals("Ad", ((TextView) ad.requireView().findViewById(R.id.native_ad_title)).getText().toString());
        // Leaving for the Following tab pauses the Trending tab's last page, here the ad.
        ((ViewPager) home.findViewById(R.id.vpVideos)).setCurrentItem(0);
        // There is no assertion after this; the test passes if the ad page is paused without an
        // exception.
        TestApp.idle(500);
    }

    /** The Trending tab's pager. */
    private static final class VideoFragmentHost {
        /**
         * The ViewPager2 inside the TrendingVideoFragment found first in the fragment tree.
         */
        final ViewPager2 pager;

        VideoFragmentHost(HomeActivity home) {
            Fragment trending = first(home.getSupportFragmentManager(), app.trending.TrendingVideoFragment.class);
            pager = trending.requireView().findViewById(R.id.listView);
        }
    }

    // ------------------------------------------------------------------ a given list

    @Test
    public void givenListThatArrivesWhileTheScreenIsAwayShowsOnReturn() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), NotificationVideoDetailsActivity.class)
                .putExtra("USER_ID", owner);
        // Paused and stopped at once, so the owner's list arrives while the screen is away.
        ActivityController<NotificationVideoDetailsActivity> details =
                Robolectric.buildActivity(NotificationVideoDetailsActivity.class, open).setup().pause().stop();
        TestApp.idle(1500);
        // Returning to the foreground must attach the VideoFragment that was held back while
        // stopped.
        details.start().resume();
        TestApp.idle(500);
        assertNotNull(first(details.get().getSupportFragmentManager(), VideoFragment.class));
    }

    @Test
    public void givenListOpensAtItsPositionAndMovesOnWhenAVideoEnds() throws Exception {
        // With setUp's post, the owner has three videos.
        videoPost(owner, "second");
        videoPost(owner, "third");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), NotificationVideoDetailsActivity.class)
                .putExtra("USER_ID", owner).putExtra("POSITION", 1);
        NotificationVideoDetailsActivity details =
                Robolectric.buildActivity(NotificationVideoDetailsActivity.class, open).setup().get();
        TestApp.idle(1500);
        VideoFragment list = first(details.getSupportFragmentManager(), VideoFragment.class);
        ViewPager2 pager = list.requireView().findViewById(R.id.listView);
        assertEquals(3, pager.getAdapter().getItemCount());
        // The list opens at the POSITION extra, 1, rather than at the first video.
        assertEquals(1, pager.getCurrentItem());

        VideoPlayerFragment shown = null;
        for (VideoPlayerFragment page : all(details.getSupportFragmentManager(), VideoPlayerFragment.class, new ArrayList<>())) {
            // Pages are told apart by their "position" argument; the last match is kept.
            if (page.getArguments().getInt("position") == 1) {
                shown = page;
            }
        }
        // Read by reflection because the player is a private field of the page.
        Player player = (Player) field(shown, "player");
        // Repeat must be off, or the video would loop instead of ending.
        assertEquals(Player.REPEAT_MODE_OFF, player.getRepeatMode());
        // What the page's player tells it when its video has played to the end.
        Player.EventListener ended = (Player.EventListener) field(shown, "playerListener");
        // The page's listener is fed an ended state directly, and the pager must move from 1 to 2.
        ended.onPlayerStateChanged(false, Player.STATE_ENDED);
        TestApp.idle(1000);
        assertEquals(2, pager.getCurrentItem());
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class, so fields declared in a superclass are
        // not found.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    // ------------------------------------------------------------------ on a video

    @Test
    public void likeCountsAndTellsTheOwnerThenUnlikes() throws Exception {
        openPlayTab();
        // The first click likes: the count shows 1, the backend marks the viewer's like, and the
        // owner gets a LIKE_VIDEO notification from the viewer.
        view(R.id.likeButton).performClick();
        TestApp.idle(800);
        assertEquals("1", text(R.id.tvLikeCount));
        assertEquals(1, TestApp.backendPost(owner, me, 1, video).getIsUserLike());
        NotificationsDataList liked = TestApp.notificationsOf(owner).get(0);
        assertEquals(me, liked.getOther_user_id());
        assertEquals(ActivityType.LIKE_VIDEO, liked.getNotification_for());

        // A second click unlikes, returning the count to 0.
        view(R.id.likeButton).performClick();
        TestApp.idle(800);
        assertEquals("0", text(R.id.tvLikeCount));
        assertEquals(0, TestApp.backendPost(owner, me, 1, video).getLike());
    }

    @Test
    public void aFailedLikeShowsWhyAndLetsTheNextOneThrough() throws Exception {
        openPlayTab();
        // The API URL property is saved, pointed at another address for this one click so the like
        // request fails, and restored in finally so that later calls and tests reach the backend
        // again.
        String backend = System.getProperty("fenvefen.api.url");
        System.setProperty("fenvefen.api.url", "http://127.0.0.1:9/");
        try {
            view(R.id.likeButton).performClick();
            TestApp.idle(1500);
        } finally {
            System.setProperty("fenvefen.api.url", backend);
        }
        // The failure shows a toast and the count stays at 0. The following click must then
        // succeed, so the failed like did not leave the button stuck.
        assertNotNull(ShadowToast.getLatestToast());
        assertEquals("0", text(R.id.tvLikeCount));
        view(R.id.likeButton).performClick();
        TestApp.idle(800);
        assertEquals(1, TestApp.backendPost(owner, me, 1, video).getLike());
    }

    @Test
    public void followFromTheVideoFollowsTheOwner() throws Exception {
        openPlayTab();
        view(R.id.ivFollow).performClick();
        TestApp.idle(800);
        // The backend reports the follow as "Y", and the owner gets a FOLLOW_TO_USER notification.
        assertEquals("Y", TestApp.backendPost(owner, me, 1, video).getIsUserFollow());
        assertEquals(ActivityType.FOLLOW_TO_USER, TestApp.notificationsOf(owner).get(0).getNotification_for());
    }

    @Test
    public void avatarAndNameOpenTheOwnersProfile() throws Exception {
        openPlayTab();
        view(R.id.ivProfile).performClick();
        // Both the avatar and the name open the owner's profile, passing the owner id under "ID".
        assertEquals(VisitorProfileActivity.class.getName(), nextStarted().getComponent().getClassName());
        view(R.id.tvUserName).performClick();
        assertEquals(owner, nextStarted().getIntExtra("ID", 0));
    }

    @Test
    public void ownVideoHasNoFollowAndNoProfileLink() throws Exception {
        // The viewer watches their own video: the follow button is hidden, the delete option is
        // shown, and the avatar opens nothing.
        owner = me;
        video = videoPost(me, "mine");
        openPlayTab();
        assertEquals(View.GONE, view(R.id.ivFollow).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.layoutDelete).getVisibility());
        view(R.id.ivProfile).performClick();
        assertNull(nextStarted());
    }

    @Test
    public void singleTapPausesAndTheNextResumes() throws Exception {
        openPlayTab();
        // Clicks go to the page's root view: the first pauses and shows ivPause, the second
        // resumes and hides it.
        View pageView = page(home.getSupportFragmentManager(), video).requireView();
        pageView.performClick();
        TestApp.idle(500);
        assertEquals(View.VISIBLE, view(R.id.ivPause).getVisibility());
        pageView.performClick();
        TestApp.idle(500);
        assertEquals(View.GONE, view(R.id.ivPause).getVisibility());
    }

    @Test
    public void longCaptionShowsMoreAndLess() throws Exception {
        openPlayTab();
        // Collapsed, the caption is its first 73 characters plus ".. More"; a tap shows the full
        // text plus ".. Less", and another tap collapses it again.
        assertEquals(LONG_CAPTION.substring(0, 73) + ".. More", text(R.id.tvCaption));
        view(R.id.tvCaption).performClick();
        assertEquals(LONG_CAPTION + ".. Less", text(R.id.tvCaption));
        view(R.id.tvCaption).performClick();
        assertEquals(LONG_CAPTION.substring(0, 73) + ".. More", text(R.id.tvCaption));
    }

    // ------------------------------------------------------------------ comments

    private BottomSheetDialog openComments() {
        view(R.id.layoutComment).performClick();
        // The comment sheet is the dialog opened most recently.
        return (BottomSheetDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void commentIsPostedThenEditedThenDeleted() throws Exception {
        openPlayTab();
        BottomSheetDialog sheet = openComments();
        ((TextView) sheet.findViewById(R.id.et_comment_vdo)).setText("Lovely");
        sheet.findViewById(R.id.iv_send).performClick();
        TestApp.idle(1000);
        // The page's comment count updates to 1, and the backend's last comment is the text just
        // sent.
        assertEquals("1", text(R.id.tvCommentCount));
        assertEquals("Lovely", api().getfeedDetails(video, me).execute().body().getPayload().getLastComment().get(0).getComment());

        sheet = openComments();
        RecyclerView list = sheet.findViewById(R.id.rvVideoCommentList);
        // The sheet's list has no size until measured and laid out, so holders for the first
        // comment would not exist.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        // From the first comment's options, the edit entry opens a second sheet where the new text
        // is submitted.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgOptions).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtEditComment).performClick();
        BottomSheetDialog edit = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        ((TextView) edit.findViewById(R.id.edtCommentEdit)).setText("Lovely view");
        edit.findViewById(R.id.btnCommentSumit).performClick();
        TestApp.idle(1000);
        assertEquals("Lovely view", api().getfeedDetails(video, me).execute().body().getPayload().getLastComment().get(0).getComment());

        sheet = openComments();
        list = sheet.findViewById(R.id.rvVideoCommentList);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgOptions).performClick();
        // Delete asks for confirmation, and "yes" removes the comment, resets the count and shows
        // a toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtDeleteComment).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_yes).performClick();
        TestApp.idle(1000);
        assertEquals("Comment Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals("0", text(R.id.tvCommentCount));
        assertTrue(api().getfeedDetails(video, me).execute().body().getPayload().getLastComment().isEmpty());
    }

    @Test
    public void likingACommentItsAuthorDeletedMeanwhileTakesItOffTheSheet() throws Exception {
        // The owner comments before the page opens, so the sheet loads this comment.
        api().comment(video, owner, "Nice", "2026-01-01 10:00:00").execute();
        openPlayTab();
        BottomSheetDialog sheet = openComments();
        TestApp.idle(1000);
        RecyclerView list = sheet.findViewById(R.id.rvVideoCommentList);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        int comment = api().getfeedDetails(video, me).execute().body().getPayload().getLastComment().get(0).getId();
        // Removed on the server after the sheet has loaded it, so the row is still shown when it
        // is liked.
        api().removecomment(video, owner, comment).execute();
        com.fenvefen.util.AppPreferences.getInstance().setProfileUpdated(1);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.like_heart).performClick();
        TestApp.idle(1000);
        // Liking the comment that no longer exists takes its row off the sheet.
        assertEquals(0, list.getChildCount());
    }

    // ------------------------------------------------------------------ share, download, report

    private BottomSheetDialog openShare() {
        view(R.id.layoutShare).performClick();
        return (BottomSheetDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void shareCountsAndSendsTheVideo() throws Exception {
        openPlayTab();
        BottomSheetDialog sheet = openShare();
        // Opening the share sheet already counts one share on the page and on the backend.
        TestApp.idle(800);
        assertEquals("1", text(R.id.tvShareCount));
        assertEquals(1, TestApp.backendPost(owner, me, 1, video).getShare_count_video());
        // "More" wraps an ACTION_SEND intent with a stream extra in a system chooser; the 1500 ms
        // idle gives time for the chooser to be started.
        sheet.findViewById(R.id.lineMore).performClick();
        TestApp.idle(1500);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void downloadQueuesTheVideoAndCopyTakesTheShareText() throws Exception {
        openPlayTab();
        // Download queues one DownloadManager request for the video's URL.
        openShare().findViewById(R.id.linDownload).performClick();
        DownloadManager downloads = (DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        DownloadManager.Request request = shadowOf(downloads).getRequest(0);
        assertEquals(videoUrl, shadowOf(request).getUri().toString());

        openShare().findViewById(R.id.linCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the share_text string on the clipboard.
        assertEquals(home.getString(R.string.share_text), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void reportNeedsAReason() throws Exception {
        openPlayTab();
        openShare().findViewById(R.id.divReprt).performClick();
        BottomSheetDialog report = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        // Submitting with no reason picked shows a toast and keeps the sheet open; after the first
        // reason is picked, submit succeeds and closes it.
        report.findViewById(R.id.btnFeedReportSubmit).performClick();
        assertEquals("Please select option", ShadowToast.getTextOfLatestToast());
        RadioGroup reasons = report.findViewById(R.id.rdbGroupFeedReport);
        reasons.check(reasons.getChildAt(0).getId());
        report.findViewById(R.id.btnFeedReportSubmit).performClick();
        assertEquals("Report Submitted Successfully.", ShadowToast.getTextOfLatestToast());
        assertFalse(report.isShowing());
    }

    // ------------------------------------------------------------------ delete own video

    @Test
    public void ownerDeletesTheVideo() throws Exception {
        owner = me;
        video = videoPost(me, "to delete");
        openPlayTab();
        view(R.id.layoutDelete).performClick();
        // Confirming with "yes" deletes the post; after that, backendPost returns null for it.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_yes).performClick();
        TestApp.idle(800);
        assertEquals("Deleted successfully", ShadowToast.getTextOfLatestToast());
        assertNull(TestApp.backendPost(owner, me, 1, video));
    }

    @Test
    public void othersCannotDelete() throws Exception {
        openPlayTab();
        // Another user's video hides the delete option.
        assertEquals(View.GONE, view(R.id.layoutDelete).getVisibility());
    }

    // ------------------------------------------------------------------ favourites, not interested

    @Test
    public void longPressAddsTheVideoToFavourites() throws Exception {
        openPlayTab();
        // A long press opens a sheet. Favourite closes it, and the video is then the first item of
        // the viewer's list read back through getFeedUrlData.
        page(home.getSupportFragmentManager(), video).requireView().performLongClick();
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.linFavourite).performClick();
        TestApp.idle(800);
        assertFalse(sheet.isShowing());
        FeedListResponse favourites = api().getFeedUrlData(me, "", 1).execute().body();
        assertEquals(video, favourites.getPayload().getRowsFeeds().get(0).getId());
    }

    @Test
    public void notInterestedClosesTheTrendingSheet() throws Exception {
        openPlayTab();
        page(home.getSupportFragmentManager(), video).requireView().performLongClick();
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        // "Not interested" closes the sheet straight away, with no idle needed.
        sheet.findViewById(R.id.linNotInterest).performClick();
        assertFalse(sheet.isShowing());
    }
}
