/*
 * Robolectric tests of the comment screen for a photo post owned by one user and viewed by
 * another, both logged in against the test backend. setUp makes the owner, posts for them, then
 * logs in a second user as me. open builds CommentActivity with the extras the feed uses and waits
 * for the list adapter or the empty view. Tests seed comments through the API with commentAs,
 * click through rows and dialogs, and check both the list and what the backend stores. They poll
 * with until, because the screen's updates arrive after its calls return.
 */
package com.fenvefen.activity.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.fenvefen.R;
import com.fenvefen.model.feedListResponse.RowsFeedsItem;
import com.fenvefen.model.notificationsResponse.NotificationsDataList;
import com.fenvefen.util.AppPreferences;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.api.ApiClient;
import testsupport.TestApp;

import static com.fenvefen.activity.chatting.MessageActivityTest.until;

/** Reading and adding comments (telling the post's owner), edit or delete mine, report one, like one. */
@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

    /**
     * Static, so it keeps counting across tests: each test takes two new numbers, the first being
     * +15554200001 and +15554200002.
     */
    private static int phone = 0;
    private int owner;
    private int me;
    private RowsFeedsItem post;
    private CommentActivity activity;

    @Before
    public void setUp() throws Exception {
        // TestApp.login returns the account id; me logs in last, so the screen acts as me unless a
        // test changes the stored user id.
        owner = TestApp.login(String.format("+1555420%04d", ++phone));
        // The post belongs to the owner, and its one photo URL is a path on the test server.
        post = NotificationsActivityTest.photoPost(owner, TestApp.backend() + "media/c.jpg");
        me = TestApp.login(String.format("+1555420%04d", ++phone));
    }

    /** Opens the comments the way the feed's comment button does. */
    private void open() {
        // Post id, the first media item's id and the owner's id, matching the extras the feed's
        // comment button sends.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class)
                .putExtra("ID", post.getId())
                .putExtra("MEDIA_ID", post.getMedia().get(0).getId())
                .putExtra("OTHER_USER_ID", post.getUserId());
        activity = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        // Loading ends in one of two ways: a CommentAdapter when comments exist, or the empty view
        // when none do.
        until(() -> ((RecyclerView) activity.findViewById(R.id.rv_comments)).getAdapter() instanceof CommentActivity.CommentAdapter
                || activity.findViewById(R.id.rl_no_data).getVisibility() == View.VISIBLE);
    }

    private void commentAs(int user, String text) throws Exception {
        // Adds a comment straight through the API, with a fixed timestamp, before the screen
        // opens.
        ApiClient.getService().comment(post.getId(), user, text, "2026-01-01 10:00:00").execute();
    }

    /**
     * Returns the view at position i, or null before the comment adapter is set. The list is
     * measured with unspecified size and laid out at 1080 by 1920 by hand; without that layout,
     * the layout manager has no row to find.
     */
    private View row(int i) {
        RecyclerView list = activity.findViewById(R.id.rv_comments);
        if (!(list.getAdapter() instanceof CommentActivity.CommentAdapter)) {
            return null;
        }
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(i);
    }

    /**
     * Text of one TextView in row i, or null while the row is absent, so until can poll it without
     * failing.
     */
    private String rowText(int i, int id) {
        View row = row(i);
        return row == null ? null : ((TextView) row.findViewById(id)).getText().toString();
    }

    private boolean noComments() {
        return activity.findViewById(R.id.rl_no_data).getVisibility() == View.VISIBLE;
    }

    /**
     * Comment count for the post as the backend reports it to me.
     */
    private int commentCount() throws Exception {
        return ApiClient.getService().getfeedDetails(post.getId(), me).execute().body().getPayload().getLastComment().size();
    }

    /** Opens the row's options and clicks one of them. */
    private void option(int id) {
        // Only the first row is used, and the options appear as the latest dialog.
        row(0).findViewById(R.id.imgOptions).performClick();
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    @Test
    public void addCommentShowsItAndTellsTheOwner() throws Exception {
        open();
        // A new post has no comments, so the empty view shows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_no_data).getVisibility());
        ((EditText) activity.findViewById(R.id.et_comment)).setText("Nice shot");
        activity.findViewById(R.id.iv_send).performClick();
        until(() -> "Nice shot".equals(rowText(0, R.id.tv_comments)));
        // The owner's notification can land after the row appears, so it is polled separately; a
        // failed call fails the test at once.
        until(() -> {
            try {
                return !ApiClient.getService().getNotifications(owner).execute().body().getPayload().isEmpty();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        assertEquals("Nice shot", rowText(0, R.id.tv_comments));
        // Sending clears the input field.
        assertEquals("", ((EditText) activity.findViewById(R.id.et_comment)).getText().toString());
        List<NotificationsDataList> told = ApiClient.getService().getNotifications(owner).execute().body().getPayload();
        assertEquals(me, told.get(0).getOther_user_id());
        // The notification names me as the other user, carries "2" in notification_for, and holds
        // the post id as a string.
        assertEquals("2", told.get(0).getNotification_for());
        assertEquals(String.valueOf(post.getId()), told.get(0).getPost_feed_id());
    }

    @Test
    public void commentOnMyOwnPostTellsNoOne() throws Exception {
        // Storing the owner's id makes the comment the owner's own, on their own post.
        AppPreferences.getInstance().setUserId(owner);
        open();
        ((EditText) activity.findViewById(R.id.et_comment)).setText("My own");
        activity.findViewById(R.id.iv_send).performClick();
        until(() -> "My own".equals(rowText(0, R.id.tv_comments)));
        // Extra looper time for any notification call to finish, so that an empty list is
        // meaningful.
        TestApp.idle(500);
        assertEquals("My own", rowText(0, R.id.tv_comments));
        assertTrue(ApiClient.getService().getNotifications(owner).execute().body().getPayload().isEmpty());
    }

    @Test
    public void editThenDeleteMyComment() throws Exception {
        // The misspelt comment is edited to "First " with a trailing space; the row then shows
        // "First", so the edit replaces the text and drops the space.
        commentAs(me, "Frist");
        open();
        option(R.id.txtEditComment);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.edtCommentEdit)).setText("First ");
        sheet.findViewById(R.id.btnCommentSumit).performClick();
        until(() -> "First".equals(rowText(0, R.id.tv_comments)));
        assertEquals("First", rowText(0, R.id.tv_comments));

        // Delete asks for confirmation. After yes, the empty view returns and the backend holds no
        // comment.
        option(R.id.txtDeleteComment);
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_yes).performClick();
        until(this::noComments);
        assertEquals(0, commentCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_no_data).getVisibility());
    }

    @Test
    public void reportAnothersCommentNeedsAReasonAndHidesIt() throws Exception {
        commentAs(owner, "Buy followers here");
        open();
        row(0).findViewById(R.id.imgOptions).performClick();
        Dialog options = ShadowDialog.getLatestDialog();
        // On another user's comment, edit and delete are hidden and only report is offered.
        assertEquals(View.GONE, options.findViewById(R.id.txtEditComment).getVisibility());
        assertEquals(View.GONE, options.findViewById(R.id.txtDeleteComment).getVisibility());
        options.findViewById(R.id.txtReportComment).performClick();

        Dialog sheet = ShadowDialog.getLatestDialog();
        // Submitting with no reason chosen only shows a toast, and the sheet stays.
        sheet.findViewById(R.id.btnSubmitRPT).performClick();
        assertEquals("Please select option", ShadowToast.getTextOfLatestToast());
        RadioGroup reasons = sheet.findViewById(R.id.rdbGroupComent);
        ((RadioButton) reasons.getChildAt(0)).setChecked(true);
        sheet.findViewById(R.id.btnSubmitRPT).performClick();
        until(this::noComments);

        assertEquals("Comment Reported", ShadowToast.getTextOfLatestToast());
        // Reporting removes the comment on the backend, not only from the list.
        assertEquals(0, commentCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_no_data).getVisibility());
    }

    @Test
    public void likeThenUnlikeAComment() throws Exception {
        commentAs(owner, "Thanks all");
        open();
        // The heart toggles: the first click sets the count to 1 and selects it, and the second
        // brings the count back to 0.
        row(0).findViewById(R.id.like_heart).performClick();
        until(() -> "1".equals(rowText(0, R.id.txtCommentCount)));
        assertEquals("1", rowText(0, R.id.txtCommentCount));
        assertTrue(row(0).findViewById(R.id.like_heart).isSelected());

        row(0).findViewById(R.id.like_heart).performClick();
        until(() -> "0".equals(rowText(0, R.id.txtCommentCount)));
        assertEquals("0", rowText(0, R.id.txtCommentCount));
    }

    /** AppPreferences outlives a test: leave the next test class logged out, as it expects. */
    @After
    public void logOut() {
        com.fenvefen.util.AppPreferences.getInstance().setUserLoggedIn(false);
    }
}
