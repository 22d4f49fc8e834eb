/*
 * Checks the conversation screen under Robolectric against the realtime database and an HTTP test
 * backend. Static helpers write Users and Chats records in the shape the app writes them and read
 * records back by path, and ChatUserListActivityTest reuses these helpers. Each test logs in two
 * new users, seeds records, builds MessageActivity for other through open(), and then acts on its
 * views. Results are checked in the views, in the database, in the intents and dialogs the shadows
 * record, or in what the backend holds for a push token. Work that goes over HTTP is awaited by
 * polling with until().
 */
package com.fenvefen.activity.chatting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvefen.R;
import com.fenvefen.model.chat.Chat;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import testsupport.TestApp;

/** A conversation: header and history, text, photo or video, viewing what came, copy, delete, unsend. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    /**
     * Incremented before each login so the two users made in setUp get different phone numbers.
     */
    private static int n = 0;
    String me;
    String other;
    MessageActivity activity;

    /**
     * Every database access in both chat test classes goes through this one fixed database
     * instance, so the records a test writes are the ones the activity it opens reads.
     */
    static DatabaseReference db(String path) {
        return FirebaseDatabase.getInstance("https://your-project-id.firebaseio.com/").getReference(path);
    }

    static DataSnapshot read(String path) {
        AtomicReference<DataSnapshot> value = new AtomicReference<>();
        db(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value.set(snapshot);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // The listener is called on the main looper, so the looper runs for 100 ms before the
        // value is taken. If no answer came in that time, or the read was cancelled, the result is
        // null.
        TestApp.idle(100);
        return value.get();
    }

    /** A Users record as UpdateProfileActivity writes it. */
    static void user(String id, String name, String status) {
        Map<String, Object> user = new HashMap<>();
        user.put("id", id);
        user.put("username", name);
        user.put("imageURL", "default");
        user.put("status", status);
        // search holds the lower-cased name; for example Bob12 becomes bob12.
        user.put("search", name.toLowerCase());
        db("Users").child(id).setValue(user);
    }

    /** A Chats record as MessageActivity.sendMessage writes it. */
    static String chat(String from, String to, String message, String file, boolean seen) {
        // push() makes a new unique key. The record stores the same key as its id, and the key is
        // returned so a test can read that record back by path.
        String id = db("Chats").push().getKey();
        Map<String, Object> chat = new HashMap<>();
        chat.put("id", id);
        chat.put("sender", from);
        chat.put("receiver", to);
        // An empty delete field means nobody has removed the message for themselves; deleting for
        // me writes the user's id here, as deletesForMeThenUnsends checks.
        chat.put("delete", "");
        chat.put("message", message);
        chat.put("file", file);
        chat.put("isseen", seen);
        chat.put("timestamp", System.currentTimeMillis());
        db("Chats").child(id).setValue(chat);
        return id;
    }

    /** The Chats records between me and the other user. */
    List<Chat> conversation() {
        List<Chat> chats = new ArrayList<>();
        // Reads the whole Chats tree and keeps records in either direction between the two users,
        // in snapshot order; conversations other tests left behind are skipped by the sender and
        // receiver check.
        for (DataSnapshot s : read("Chats").getChildren()) {
            Chat c = s.getValue(Chat.class);
            if ((c.getSender().equals(me) && c.getReceiver().equals(other)) || (c.getSender().equals(other) && c.getReceiver().equals(me))) {
                chats.add(c);
            }
        }
        return chats;
    }

    /** Runs the main looper until the condition holds (at most about 15 s), for answers that come over HTTP. */
    public static void until(BooleanSupplier done) {
        // The condition is checked before each 100 ms step, so a condition that already holds runs
        // nothing. After 150 steps the loop just ends, and the caller's own assertions report the
        // failure.
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            TestApp.idle(100);
        }
    }

    static String url(String path) throws Exception {
        // Paths such as media/a.jpg or fcm/messages are appended directly to the backend's base
        // address.
        return TestApp.backend() + path;
    }

    @Before
    public void setUp() throws Exception {
        // other logs in first and me second, and the sending tests expect new messages to carry me
        // as sender. me starts offline so that opensWithHeaderHistoryAndSeenMarks can see the
        // screen set it to online.
        other = String.valueOf(TestApp.login(String.format("+1555350%04d", ++n)));
        me = String.valueOf(TestApp.login(String.format("+1555350%04d", ++n)));
        user(other, "Bob" + other, "online");
        user(me, "Ann" + me, "offline");
    }

    /** Opens the conversation as the profile's Message button and the chat list do: extra "userid". */
    ActivityController<MessageActivity> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class).putExtra("userid", other);
        ActivityController<MessageActivity> screen = Robolectric.buildActivity(MessageActivity.class, intent).setup();
        activity = screen.get();
        // Gives the database listeners time to fill the header and the history before the test
        // reads them.
        TestApp.idle(1000);
        return screen;
    }

    View row(int i) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // A layout pass is needed before findViewByPosition has any row views to return.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(i);
    }

    int rows() {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // No adapter yet means no rows, so this returns 0 instead of dereferencing null.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    void menu(int item) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Asserted first because performIdentifierAction only returns false for an id the menu
        // lacks, and the test would then go on without the action having run.
        assertNotNull(toolbar.getMenu().findItem(item));
        toolbar.getMenu().performIdentifierAction(item, 0);
    }

    @Test
    public void opensWithHeaderHistoryAndSeenMarks() {
        // One seen message from me and one unseen message from other; the incoming one should be
        // marked seen once the screen shows it.
        chat(me, other, "Hello", "", true);
        String incoming = chat(other, me, "Hi there", "", false);
        open();

        assertEquals("Bob" + other, ((TextView) activity.findViewById(R.id.username)).getText().toString());
        assertEquals("online", ((TextView) activity.findViewById(R.id.userStatus)).getText().toString());
        // me was written offline in setUp, so online here shows that opening the conversation
        // updated my own status.
        assertEquals("online", read("Users/" + me + "/status").getValue(String.class));
        assertEquals(2, rows());
        // Rows follow sending order, so the later, incoming message is row 1.
        assertEquals("Hi there", ((TextView) row(1).findViewById(R.id.show_message)).getText().toString());
        assertTrue(read("Chats/" + incoming).getValue(Chat.class).isIsseen());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlMessageView).getVisibility());
    }

    /** What comes while the chat is in the background stays unseen until the user is back. */
    @Test
    public void messagesThatComeWhileAwayAreSeenOnReturn() {
        ActivityController<MessageActivity> screen = open();
        // Pausing first means the record below arrives while the screen is in the background.
        screen.pause();
        String incoming = chat(other, me, "Still there?", "", false);
        TestApp.idle(500);
        assertFalse(read("Chats/" + incoming).getValue(Chat.class).isIsseen());
        screen.resume();
        TestApp.idle(500);
        assertTrue(read("Chats/" + incoming).getValue(Chat.class).isIsseen());
    }

    /** Gives the receiver a device, as its app does when it gets its push token. */
    void receiverHasADevice() {
        Map<String, Object> token = new HashMap<>();
        // The token must match the one pushedToReceiver uses to query the fcm/messages endpoint.
        token.put("token", "device-of-" + other);
        db("Tokens").child(other).setValue(token);
    }

    /** Waits for the receiver's device to be pushed this text; returns what it was pushed. */
    String pushedToReceiver(String text) {
        StringBuilder pushed = new StringBuilder();
        until(() -> {
            // Each poll fetches everything the backend holds for that token and appends it, so the
            // builder grows with each try and the contains check runs over all of it; any I/O
            // error becomes an AssertionError that ends the test.
            try (InputStream in = new URL(url("fcm/messages?token=device-of-" + other)).openStream()) {
                pushed.append(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return pushed.toString().contains(text);
        });
        // Returned even when the text never came, so the caller asserts with it as the failure
        // message.
        return pushed.toString();
    }

    @Test
    public void sendsATextAndPushesItToTheReceiver() throws Exception {
        receiverHasADevice();
        open();

        ((EditText) activity.findViewById(R.id.text_send)).setText("Lunch?");
        activity.findViewById(R.id.btn_send).performClick();
        TestApp.idle(500);

        List<Chat> chats = conversation();
        assertEquals(1, chats.size());
        assertEquals("Lunch?", chats.get(0).getMessage());
        assertEquals(me, chats.get(0).getSender());
        assertEquals("Lunch?", ((TextView) row(0).findViewById(R.id.show_message)).getText().toString());
        // Sending also writes a Chatlist entry on each side, which is what puts the conversation
        // on both users' chat lists.
        assertTrue(read("Chatlist/" + me + "/" + other).exists());
        assertTrue(read("Chatlist/" + other + "/" + me).exists());
        // The pushed text is the sender's username, a colon, and the message.
        String pushed = pushedToReceiver("Ann" + me + ": Lunch?");
        assertTrue(pushed, pushed.contains("Ann" + me + ": Lunch?"));
    }

    @Test
    public void anEmptyMessageIsNotSent() {
        open();
        // Nothing was typed, so the send button must refuse with a toast and write no record.
        activity.findViewById(R.id.btn_send).performClick();
        TestApp.idle(500);
        assertEquals("You can't send empty message", ShadowToast.getTextOfLatestToast());
        assertTrue(conversation().isEmpty());
    }

    @Test
    public void sendsAPickedPhoto() throws Exception {
        receiverHasADevice();
        open();
        activity.findViewById(R.id.btnImage).performClick();
        // The image button starts a document picker for a result; its intent is needed to deliver
        // the picked file back to that same request.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());

        File photo = new File(activity.getCacheDir(), "beach.jpg");
        // A four-byte file is enough, because later the test only reads the uploaded file back and
        // checks that it still has four bytes.
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The upload and the record write are asynchronous HTTP work, so the test polls until the
        // record appears.
        until(() -> !conversation().isEmpty());

        List<Chat> chats = conversation();
        assertEquals(1, chats.size());
        // A file message has empty text and holds the uploaded file's URL, which keeps the picked
        // file name at its end.
        assertEquals("", chats.get(0).getMessage());
        assertTrue(chats.get(0).getFile(), chats.get(0).getFile().endsWith("beach.jpg"));
        try (InputStream in = new URL(chats.get(0).getFile()).openStream()) {
            assertEquals(4, in.readAllBytes().length);
        }
        // For a file, the push carries New File in place of the text.
        String pushed = pushedToReceiver("Ann" + me + ": New File");
        assertTrue(pushed, pushed.contains("Ann" + me + ": New File"));
    }

    void touchMic(int action) {
        // The arguments are downTime and eventTime 0, x and y 0, and no meta state. That point
        // lies on the button, unlike the move to x -1000 in
        // slidingAwayFromTheMicCancelsTheVoiceNote.
        activity.findViewById(R.id.audioSendButton).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    /** Holds the mic down over a second, with the note written to the file it records to. */
    void recordAVoiceNote() throws Exception {
        // The permission is granted before the press, because otherwise the press only requests
        // it, as theMicAsksForPermissionAndATapSendsNothing shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        open();
        touchMic(MotionEvent.ACTION_DOWN);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.record_panel).getVisibility());
        // Robolectric's MediaRecorder records nothing: the test writes the note to the file it records to.
        Field path = MessageActivity.class.getDeclaredField("path");
        // path is a private field of MessageActivity, so it is read by reflection; renaming that
        // field breaks these tests.
        path.setAccessible(true);
        Files.write(new File((String) path.get(activity)).toPath(), new byte[]{1, 2, 3});
        // The looper run advances the screen's timers, and the real sleep lets more than a second
        // of wall-clock time pass as well. The timer text moving off 00:00 shows that recording is
        // running.
        TestApp.idle(2000);
        Thread.sleep(1300);
        TestApp.idle(300);
        assertFalse("00:00".equals(((TextView) activity.findViewById(R.id.recording_time_text)).getText().toString()));
    }

    @Test
    public void recordsAndSendsAVoiceNote() throws Exception {
        recordAVoiceNote();
        // Releasing on the button after the hold sends the note as a file message.
        touchMic(MotionEvent.ACTION_UP);
        until(() -> !conversation().isEmpty());

        List<Chat> chats = conversation();
        assertEquals(1, chats.size());
        // Voice notes are stored under a name ending in .mp3.
        assertTrue(chats.get(0).getFile(), chats.get(0).getFile().endsWith(".mp3"));
        assertEquals(View.GONE, activity.findViewById(R.id.record_panel).getVisibility());
    }

    @Test
    public void slidingAwayFromTheMicCancelsTheVoiceNote() throws Exception {
        recordAVoiceNote();
        // A move to x -1000, far left of the button, cancels the recording before the release.
        activity.findViewById(R.id.audioSendButton).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, -1000, 0, 0));
        touchMic(MotionEvent.ACTION_UP);
        TestApp.idle(1000);
        assertTrue(conversation().isEmpty());
        assertEquals(View.GONE, activity.findViewById(R.id.record_panel).getVisibility());
    }

    @Test
    public void theMicAsksForPermissionAndATapSendsNothing() throws Exception {
        open();
        touchMic(MotionEvent.ACTION_DOWN);
        // Without the permission, pressing the mic only requests RECORD_AUDIO.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        touchMic(MotionEvent.ACTION_UP);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Even with the permission, a press and release with no time between them sends nothing.
        touchMic(MotionEvent.ACTION_DOWN);
        touchMic(MotionEvent.ACTION_UP);
        TestApp.idle(1000);
        assertTrue(conversation().isEmpty());
    }

    @Test
    public void opensTheViewerOfEachReceivedFile() throws Exception {
        // The players' MediaPlayer under Robolectric needs to be told each clip's length.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url("media/b.mp4")), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url("media/c.mp3")), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Three file messages from other, so every row is a received row; the file extension
        // decides which viewer a row opens.
        chat(other, me, "", url("media/a.jpg"), false);
        chat(other, me, "", url("media/b.mp4"), false);
        chat(other, me, "", url("media/c.mp3"), false);
        open();

        row(0).findViewById(R.id.showImageLeft).performClick();
        Intent photo = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageViewActivity.class.getName(), photo.getComponent().getClassName());
        // The image viewer gets the file URL in the extra named videoUrl.
        assertTrue(photo.getStringExtra("videoUrl").endsWith("a.jpg"));
        // Building each viewer checks that it starts from the intent the chat screen gave it.
        Robolectric.buildActivity(ImageViewActivity.class, photo).setup();

        row(1).findViewById(R.id.showImageLeft).performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), video.getComponent().getClassName());
        Robolectric.buildActivity(VideoViewActivity.class, video).setup();

        // Audio rows open the player through play_audio_message_left instead of the image view,
        // and pass the URL as AudioLink.
        row(2).findViewById(R.id.play_audio_message_left).performClick();
        Intent audio = shadowOf(activity).getNextStartedActivity();
        assertEquals(AudioPlayerActivity.class.getName(), audio.getComponent().getClassName());
        assertTrue(audio.getStringExtra("AudioLink").endsWith("c.mp3"));
        Robolectric.buildActivity(AudioPlayerActivity.class, audio).setup();
        TestApp.idle(500);
    }

    @Test
    public void copiesAReceivedMessage() {
        chat(other, me, "Call me", "", false);
        open();
        // A long press on a received row puts copyLeft on the toolbar menu, and copying puts the
        // message text on the clipboard.
        row(0).findViewById(R.id.rlMainLeft).performLongClick();
        menu(R.id.copyLeft);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Call me", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void deletesForMeThenUnsends() {
        String kept = chat(me, other, "Only I lose this", "", false);
        String gone = chat(me, other, "Nobody sees this", "", false);
        open();

        // Row 0 is the kept message. The positive button deletes it for me only, which writes my
        // id into its delete field and hides the row, leaving one row.
        row(0).findViewById(R.id.rlMain).performLongClick();
        menu(R.id.delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle(500);
        assertEquals(me, read("Chats/" + kept).getValue(Chat.class).getDelete());
        assertEquals(1, rows());

        // Row 0 is now the second message. The negative button unsends it, which removes the
        // record from Chats for both users.
        row(0).findViewById(R.id.rlMain).performLongClick();
        menu(R.id.delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestApp.idle(500);
        assertFalse(read("Chats/" + gone).exists());
    }

    /** AppPreferences outlives a test: leave the next test class logged out, as it expects. */
    @After
    public void logOut() {
        com.fenvefen.util.AppPreferences.getInstance().setUserLoggedIn(false);
    }
}
