/*
 * Robolectric tests of the notifications screen against the test backend. Each test logs in new
 * users and creates follows, posts and notifications directly through the API. It then opens
 * NotificationsActivity, waits for its list or empty view, lays out the list and clicks into rows.
 * photoPost and text are package-visible, and CommentActivityTest builds its post with photoPost.
 * The user whose notifications are checked logs in last in each test.
 */
package com.fenvefen.activity.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvefen.R;
import com.fenvefen.activity.notification.NotificationPhotoDetailsActivity;
import com.fenvefen.activity.profile.VisitorProfileActivity;
import com.fenvefen.model.feedListResponse.RowsFeedsItem;
import com.fenvefen.util.ActivityType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.api.ApiClient;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import testsupport.TestApp;

import static com.fenvefen.activity.chatting.MessageActivityTest.until;

/** My notifications, and acting on them (follow back, open the profile, open the post). */
@RunWith(RobolectricTestRunner.class)
public class NotificationsActivityTest {

    /**
     * Shared by the whole class; every nextPhone call gives a new number, the first being
     * +15552900001.
     */
    private static int phone = 0;

    private static String nextPhone() {
        return "+1555290" + String.format("%04d", ++phone);
    }

    /**
     * Wraps a string as a text/plain request body for addFeed.
     */
    static RequestBody text(String s) {
        return RequestBody.create(MediaType.parse("text/plain"), s);
    }

    /** A photo post of the logged-in user, made through the app's API; returns it as the feed list shows it. */
    static RowsFeedsItem photoPost(int owner, String url) throws Exception {
        // The media part is a JSON array holding one item with media_type 0 and the given URL; the
        // other parts are 0 or empty.
        ApiClient.getService().addFeed(text(String.valueOf(owner)), text("caption"), text("0"), text("0"), text("0"),
                text(""), text(""), text("[{\"media_type\":\"0\",\"media_url\":\"" + url + "\"}]")).execute();
        // The owner's feed lists newest first, so entry 0 is the post just made.
        return ApiClient.getService().getUserFeeds(owner, owner, 0).execute().body().getPayload().getRowsFeeds().get(0);
    }

    private NotificationsActivity open() {
        NotificationsActivity activity = Robolectric.buildActivity(NotificationsActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), NotificationsActivity.class)).setup().get();
        // Waits for the adapter or the empty view, then idles 300 ms more so the rows are bound.
        until(() -> ((RecyclerView) activity.findViewById(R.id.rcNotiList)).getAdapter() != null
                || activity.findViewById(R.id.linNoData).getVisibility() == View.VISIBLE);
        TestApp.idle(300);
        return activity;
    }

    private static View row(NotificationsActivity activity, int i) {
        RecyclerView list = activity.findViewById(R.id.rcNotiList);
        // measure(0, 0) asks for an unspecified size; the layout at 1080 by 1920 then binds the
        // visible rows for findViewByPosition.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(i);
    }

    @Test
    public void followNotificationFollowsBackAndOpensProfile() throws Exception {
        int follower = TestApp.login(nextPhone());
        int me = TestApp.login(nextPhone());
        ApiClient.getService().addfollower(me, follower, 0).execute();
        // The follow and its FOLLOW notification come from the API, so the screen only has to read
        // them.
        ApiClient.getService().addNotification(me, follower, 0, 0, " started following.", ActivityType.FOLLOW, 0).execute();

        NotificationsActivity activity = open();
        View row = row(activity, 0);
        // The row shows its own wording, not the text stored with the notification.
        assertEquals("Starts following you.", ((TextView) row.findViewById(R.id.tvNotifiyMSG)).getText().toString());
        TextView follow = row.findViewById(R.id.btFollow);
        assertEquals(View.VISIBLE, follow.getVisibility());
        assertEquals("Follow", follow.getText().toString());

        follow.performClick();
        until(() -> "Following".equals(((TextView) row(activity, 0).findViewById(R.id.btFollow)).getText().toString()));
        // After the click, the backend marks this notification's user as followed.
        assertEquals(1, ApiClient.getService().getNotifications(me).execute().body().getPayload().get(0).getIsfollowing());
        assertEquals("Following", ((TextView) row(activity, 0).findViewById(R.id.btFollow)).getText().toString());

        row(activity, 0).findViewById(R.id.ivUser).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VisitorProfileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(follower, next.getIntExtra("ID", 0));
    }

    @Test
    public void commentNotificationOpensThePost() throws Exception {
        int commenter = TestApp.login(nextPhone());
        int me = TestApp.login(nextPhone());
        RowsFeedsItem post = photoPost(me, TestApp.backend() + "media/p.jpg");
        // A newer post pushes the commented one to index 1 of my feed, and the POSITION extra must
        // show that.
        photoPost(me, TestApp.backend() + "media/newer.jpg");
        ApiClient.getService().addNotification(me, commenter, post.getId(), post.getMedia().get(0).getId(),
                " Commented on this photo", ActivityType.COMMENT, 0).execute();

        NotificationsActivity activity = open();
        View row = row(activity, 0);
        // The row shows its own wording for a comment, not the text stored with it.
        assertEquals(" Commented on your post.", ((TextView) row.findViewById(R.id.tvNotifiyMSG)).getText().toString());
        // The tap finds the post among my posts, which load beside the notifications.
        until(() -> {
            // Clicks again on each poll, because the tap starts nothing until my posts have
            // loaded.
            row.findViewById(R.id.ivPost).performClick();
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NotificationPhotoDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("POSITION", -1));
        assertEquals(me, next.getIntExtra("USER_ID", 0));
        NotificationPhotoDetailsActivity details = Robolectric.buildActivity(NotificationPhotoDetailsActivity.class, next).setup().get();
        TestApp.idle(1000);
        // The commented post, my older one, shows at the top.
        RecyclerView feed = details.findViewById(R.id.rv_feeds);
        // The details screen scrolls to the position it was given.
        assertEquals(1, ((LinearLayoutManager) feed.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void noNotificationsShowsTheEmptyView() throws Exception {
        TestApp.login(nextPhone());
        NotificationsActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linNoData).getVisibility());
        // With no notifications, the refresh layout holding the list is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.srLayout).getVisibility());
    }

    /** AppPreferences outlives a test: leave the next test class logged out, as it expects. */
    @After
    public void logOut() {
        com.fenvefen.util.AppPreferences.getInstance().setUserLoggedIn(false);
    }
}
