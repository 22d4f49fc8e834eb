/*
 * Plays stories in StoryViewActivity as a follower and as their owner against the test backend.
 * setUp makes an owner with two photo stories and a viewer who follows them; open() starts the
 * player as the feed does, by binding and clicking a StoryAdapter cell in a bare host activity,
 * and waits until the picture is downloaded. The user id in AppPreferences decides what the screen
 * shows: the viewer gets the report menu, while the owner gets the views footer and the owner
 * sheet. Results are checked through direct API reads such as views() and stories(), and sheet()
 * finds the bottom sheets the menus open.
 */
package com.fenvefen.activity.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvefen.R;
import com.fenvefen.adapter.StoryAdapter;
import com.fenvefen.model.StoryItem;
import com.fenvefen.model.StoryListItem;
import com.fenvefen.model.StoryListingPOJO;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import app.api.ApiClient;
import app.story.report.StoryOwnerBottomSheet;
import app.story.report.StoryReportSheet;
import app.story.report.StoryViewBottomSheet;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import testsupport.TestApp;

import static com.fenvefen.activity.chatting.MessageActivityTest.until;

/** Watching the stories of the people I follow, see who viewed mine, delete mine, report theirs. */
@RunWith(RobolectricTestRunner.class)
public class StoryViewActivityTest {

    /**
     * Shared by logins and story file names, so each moves it: with n at 0, setUp logs the owner
     * in as "+15553000001", stores s2.jpg and s3.jpg, and logs the viewer in as "+15553000004".
     */
    private static int n = 0;
    private int owner;
    private int viewer;
    private StoryViewActivity activity;

    static RequestBody text(String s) {
        // Plain-text parts for the multipart addStory call.
        return RequestBody.create(MediaType.parse("text/plain"), s);
    }

    /** A photo story of this user, its picture put on the backend's media store as S3 uploads are. */
    static void addStory(int user) throws Exception {
        // Built on the backend's base address, so the story points at media this backend serves.
        String url = TestApp.backend() + "media/stories/s" + (++n) + ".jpg";
        HttpURLConnection put = (HttpURLConnection) new URL(url).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        try (OutputStream out = put.getOutputStream()) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        // The media must be stored before the story that refers to it is added.
        assertEquals(200, put.getResponseCode());
        // Adds the story with the user id, "0" and the media URL as its parts.
        ApiClient.getService().addStory(text(String.valueOf(user)), text("0"), text(url)).execute();
    }

    @Before
    public void setUp() throws Exception {
        owner = TestApp.login(String.format("+1555300%04d", ++n));
        addStory(owner);
        addStory(owner);
        viewer = TestApp.login(String.format("+1555300%04d", ++n));
        // The test expects this to make the viewer follow the owner, so the owner's stories reach
        // the viewer's feed row.
        ApiClient.getService().addfollower(owner, viewer, 0).execute();
    }

    private StoryListingPOJO stories(int user, int status) throws Exception {
        return ApiClient.getService().getstory(user, status).execute().body();
    }

    /** Opens the viewer by tapping the first user of the Following feed's story row (StoryAdapter). */
    private void open(List<StoryListItem> row) {
        // A plain activity is enough to host the adapter; the intent its click starts is what the
        // feed would start.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        StoryAdapter adapter = new StoryAdapter(row, host);
        // The FrameLayout only serves as the parent for inflating the cell; position 0 is the
        // first user in the row.
        StoryAdapter.StoryViewHolder cell = adapter.onCreateViewHolder(new FrameLayout(host), 0);
        adapter.onBindViewHolder(cell, 0);
        cell.itemView.findViewById(R.id.layoutline).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        activity = Robolectric.buildActivity(StoryViewActivity.class, intent).setup().get();
        // The tests read the screen right after, so wait for the picture first.
        until(this::downloaded);
    }

    /** The story's picture has been fetched (the download's progress is hidden again). */
    private boolean downloaded() {
        return activity.findViewById(R.id.pbDownload).getVisibility() == View.GONE;
    }

    /** The row entry FollowingFragment makes of my own stories. */
    private List<StoryListItem> myStoriesRow() throws Exception {
        StoryListItem mine = new StoryListItem();
        // Both ids are the owner's own.
        mine.setUserId(owner);
        mine.setFollowingId(owner);
        mine.setFollowerName("My Story");
        mine.setStory(stories(owner, 1).getPayload().getOwnstory());
        List<StoryListItem> row = new ArrayList<>();
        row.add(mine);
        return row;
    }

    private int views(int story) {
        try {
            return ApiClient.getService().getViewByUser(String.valueOf(story)).execute().body().getData().size();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private <T extends Fragment> T sheet(Class<T> type) {
        // The sheet is added by a fragment transaction, which is only committed after idling.
        TestApp.idle(300);
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        // Fails the test when no fragment of the type is shown.
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    private String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy actions put the link in the first item of the primary clip.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void watchesEachStoryOfAFollowedUserThenCloses() throws Exception {
        // The test relies on the first item being the story shown first.
        List<StoryItem> items = stories(owner, 2).getPayload().getOwnstory();
        open(stories(viewer, 1).getPayload().getRowsFeeds());

        // The viewer gets the report menu, not the owner's footer.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image_option_menu).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.llFooter).getVisibility());
        // Showing a story records one view for it; the second is still unseen.
        until(() -> views(items.get(0).getId()) == 1);
        assertEquals(1, views(items.get(0).getId()));
        assertEquals(0, views(items.get(1).getId()));

        // Idling 4500 moves the player on to the second story, which then gets its view while the
        // screen stays open.
        TestApp.idle(4500);
        until(() -> views(items.get(1).getId()) == 1);
        assertFalse(activity.isFinishing());
        assertEquals(1, views(items.get(1).getId()));

        // After the last story, another 4500 of idling closes the player.
        TestApp.idle(4500);
        until(activity::isFinishing);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ownerSeesWhoViewedTheStory() throws Exception {
        StoryItem first = stories(owner, 2).getPayload().getOwnstory().get(0);
        // One view is recorded through the API before the owner opens the story.
        ApiClient.getService().viewstory(viewer, String.valueOf(first.getId())).execute();
        // The screen treats the owner as signed in, which switches it to the footer and the owner
        // menu.
        com.fenvefen.util.AppPreferences.getInstance().setUserId(owner);
        open(myStoriesRow());

        assertEquals(View.VISIBLE, activity.findViewById(R.id.llFooter).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.image_option_menu).getVisibility());
        // The footer counts that one view.
        assertEquals("1", ((TextView) activity.findViewById(R.id.tvViews)).getText().toString());
        assertEquals(1, views(first.getId()));

        activity.findViewById(R.id.llViewBy).performClick();
        StoryViewBottomSheet viewers = sheet(StoryViewBottomSheet.class);
        RecyclerView list = viewers.getView().findViewById(R.id.storyViewersList);
        until(() -> list.getAdapter() != null);
        // The viewers sheet lists that one viewer.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void ownerCopiesSharesAndDeletesTheStory() throws Exception {
        com.fenvefen.util.AppPreferences.getInstance().setUserId(owner);
        open(myStoriesRow());
        // The link both the copy and the share action must give for the owner's profile.
        String link = "https://www.sampleapp.example/user_profile/" + owner;

        activity.findViewById(R.id.image_option_menu2).performClick();
        // Each action reopens the owner sheet, which sheet() looks up afresh.
        sheet(StoryOwnerBottomSheet.class).getView().findViewById(R.id.copyLinkButton).performClick();
        assertEquals(link, clipboard());

        activity.findViewById(R.id.image_option_menu2).performClick();
        sheet(StoryOwnerBottomSheet.class).getView().findViewById(R.id.shareButton).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(link, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        activity.findViewById(R.id.image_option_menu2).performClick();
        sheet(StoryOwnerBottomSheet.class).getView().findViewById(R.id.deleteButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> "Successful".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Successful", ShadowToast.getTextOfLatestToast());
        // One of the owner's two stories is left.
        assertEquals(1, stories(owner, 2).getPayload().getOwnstory().size());
    }

    @Test
    public void viewerReportsTheStoryAfterPickingAReason() throws Exception {
        open(stories(viewer, 1).getPayload().getRowsFeeds());
        activity.findViewById(R.id.image_option_menu).performClick();
        // The report sheet's profile entry copies the owner's profile link.
        sheet(StoryReportSheet.class).getView().findViewById(R.id.tvProfileLink).performClick();
        assertEquals("https://www.sampleapp.example/user_profile/" + owner, clipboard());

        activity.findViewById(R.id.image_option_menu).performClick();
        sheet(StoryReportSheet.class).getView().findViewById(R.id.tvReport).performClick();
        android.app.Dialog reasons = ShadowDialog.getLatestDialog();
        // With no reason picked, submitting is refused.
        reasons.findViewById(R.id.btnFeedReportSubmit).performClick();
        assertEquals("Please select option", ShadowToast.getTextOfLatestToast());
        ((RadioButton) ((RadioGroup) reasons.findViewById(R.id.rdbGroupFeedReport)).getChildAt(0)).setChecked(true);
        reasons.findViewById(R.id.btnFeedReportSubmit).performClick();
        until(() -> "Report Submitted Successfully.".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("Report Submitted Successfully.", ShadowToast.getTextOfLatestToast());
        // After the report, the viewer's feed row holds one of the owner's two stories.
        assertEquals(1, stories(viewer, 1).getPayload().getRowsFeeds().get(0).getStory().size());
    }

    /** AppPreferences outlives a test: leave the next test class logged out, as it expects. */
    @After
    public void logOut() {
        com.fenvefen.util.AppPreferences.getInstance().setUserLoggedIn(false);
    }
}
