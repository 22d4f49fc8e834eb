/*
 * Checks the chat list screen under Robolectric against the realtime database. Users, Chatlist and
 * Chats records are seeded through the static helpers of MessageActivityTest before each screen is
 * built. setUp logs in two new users, open() builds the activity and runs the main looper so the
 * database answers arrive, and row() lays the list out so its rows can be read and clicked. The
 * tests cover a listed conversation, a deletion and the empty view.
 */
package com.fenvefen.activity.chatting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvefen.R;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import testsupport.TestApp;

/** My chat list, opening a conversation from it, and deleting one. */
@RunWith(RobolectricTestRunner.class)
public class ChatUserListActivityTest {

    /**
     * Incremented before each login so the two logins in setUp get different four-digit suffixes;
     * with n at 0, other gets 0001 and me 0002.
     */
    private static int n = 0;
    private String me;
    private String other;
    private ChatUserListActivity activity;

    @Before
    public void setUp() throws Exception {
        // login returns a numeric user id, turned into text here because database keys and extras
        // are strings.
        other = String.valueOf(TestApp.login(String.format("+1555410%04d", ++n)));
        me = String.valueOf(TestApp.login(String.format("+1555410%04d", ++n)));
        // Both users are online, so the listed row is expected to show the online badge at img_on.
        MessageActivityTest.user(other, "Bob" + other, "online");
        MessageActivityTest.user(me, "Ann" + me, "online");
    }

    private void open() {
        activity = Robolectric.buildActivity(ChatUserListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatUserListActivity.class)).setup().get();
        // Lets the database listeners deliver the Chatlist and Users data before the test reads
        // the views.
        TestApp.idle(1000);
    }

    private View row(int i) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // RecyclerView creates row views only in a layout pass, so without this measure and layout
        // findViewByPosition would return null; the 1080 by 1920 frame is tall enough for the one
        // row these tests make.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(i);
    }

    @Test
    public void listsMyConversationsAndOpensOne() {
        Map<String, Object> entry = new HashMap<>();
        entry.put("id", other);
        entry.put("timestamp", System.currentTimeMillis());
        // The Chatlist entry under me that names other is what puts other on my list; the chat
        // record below supplies the last message shown in the row.
        MessageActivityTest.db("Chatlist").child(me).child(other).setValue(entry);
        MessageActivityTest.chat(other, me, "See you at 8", "", false);
        open();

        assertEquals(View.GONE, activity.findViewById(R.id.linNoData).getVisibility());
        assertEquals("Bob" + other, ((TextView) row(0).findViewById(R.id.username)).getText().toString());
        assertEquals("See you at 8", ((TextView) row(0).findViewById(R.id.last_msg)).getText().toString());
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.img_on).getVisibility());

        // Clicking the row must start MessageActivity with the partner's id in the userid extra,
        // the same extra MessageActivityTest.open uses.
        row(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(other, next.getStringExtra("userid"));
    }

    @Test
    public void deletesAConversationFromTheList() {
        Map<String, Object> entry = new HashMap<>();
        entry.put("id", other);
        MessageActivityTest.db("Chatlist").child(me).child(other).setValue(entry);
        open();

        // A long press on the row asks to remove the conversation; the positive button confirms,
        // after which the database entry is gone and the empty view returns.
        row(0).findViewById(R.id.rlMain).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle(500);

        assertFalse(MessageActivityTest.read("Chatlist/" + me + "/" + other).exists());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linNoData).getVisibility());
    }

    @Test
    public void noConversationsShowsTheEmptyView() {
        // With no Chatlist entry for me the list stays empty and linNoData is shown.
        open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linNoData).getVisibility());
    }

    /** AppPreferences outlives a test: leave the next test class logged out, as it expects. */
    @After
    public void logOut() {
        com.fenvefen.util.AppPreferences.getInstance().setUserLoggedIn(false);
    }
}
