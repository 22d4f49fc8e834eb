/*
 * Checks how push messages reach the device. Before each test the preferences are cleared, the
 * backend is started and the test waits for a push token. tokenFor reads the token stored for a
 * user id under the Tokens node. shown lists the notifications posted through the shadowed
 * NotificationManager. The tests check three things: a push sent through the API to that token is
 * fetched and shown with a tap intent to HomeActivity; onNewToken always stores the token locally
 * but under a user only after login; and the chat-push preference decides whether a message is
 * shown. After each test PushDelivery is stopped so no delivery runs on into the next test.
 */
package com.fenvefen.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.fenvefen.R;
import com.fenvefen.activity.chatting.notification.Data;
import com.fenvefen.activity.chatting.notification.Sender;
import com.fenvefen.activity.dashboard.HomeActivity;
import com.fenvefen.model.chat.Token;
import com.fenvefen.util.AppPreferences;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import firebase.PushDelivery;
import testsupport.TestApp;

/** Push notifications reach the device, and its token is kept for the chat's sender. */
@RunWith(RobolectricTestRunner.class)
public class FireBaseServicesTest {

    @Before
    public void startApp() throws Exception {
        // The preferences outlive a test: from a phone with no session, the app's start-up provider gets
        // the device its push token.
        AppPreferences.getInstance().clearPreferences();
        TestApp.backend();
        // "0" counts as no token yet. The wait lasts at most 50 rounds of 100 ms and ends
        // silently, so a missing token only shows up in later assertions.
        for (int i = 0; i < 50 && AppPreferences.getInstance().getToken().equals("0"); i++) {
            Thread.sleep(100);
        }
    }

    @After
    public void stopPush() {
        PushDelivery.stop();
    }

    private static List<Notification> shown() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    /** The token under Tokens/<user>, read as MessageActivity.sendNotification reads it. */
    private static String tokenFor(int user) {
        // The listener fills this list from the main looper, so it holds values only after the
        // idle below.
        List<String> found = new ArrayList<>();
        // orderByKey().equalTo(id) matches only the child keyed by this user id, and the listener
        // stays registered after the read.
        FirebaseDatabase.getInstance("https://your-project-id.firebaseio.com/").getReference("Tokens")
                .orderByKey().equalTo(String.valueOf(user)).addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        for (DataSnapshot child : snapshot.getChildren()) {
                            found.add(child.getValue(Token.class).getToken());
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                    }
                });
        TestApp.idle(200);
        // If the listener fired more than once, the last value wins; null means nothing is stored
        // for the user.
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    @Test
    public void aChatPushReachesTheUserAsANotificationThatOpensHome() throws Exception {
        // The chat-push switch as a fresh install starts it (startApp cleared the preferences).
        int me = TestApp.login("+15559100" + (System.nanoTime() % 1000));
        // The home screen is started before the read, because the assertion below expects the
        // token to be stored under this user by then.
        Robolectric.buildActivity(HomeActivity.class).setup();
        TestApp.idle(500);

        String token = tokenFor(me);
        assertEquals(AppPreferences.getInstance().getToken(), token);
        // The last argument is the receiving user's id as a string.
        Data message = new Data("7", R.mipmap.ic_launcher, "Ann: hello", "New Message", String.valueOf(me));
        // A 200 code only means the API accepted the push; whether it is shown is checked below.
        assertEquals(200, data.remote.api.ApiService.getInstance().sendNotification(new Sender(message, token)).execute().code());

        // The device fetches its pushes every 2 s.
        for (int i = 0; i < 100 && shown().isEmpty(); i++) {
            Thread.sleep(50);
            TestApp.idle(50);
        }
        Notification notification = shown().get(0);
        assertEquals("New Message", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Ann: hello", notification.extras.getString(Notification.EXTRA_TEXT));
        // The content intent is what a tap fires, and it opens HomeActivity.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void aNewTokenIsKeptForTheLoggedInUserOnly() throws Exception {
        FireBaseServices service = Robolectric.setupService(FireBaseServices.class);
        // No user is logged in yet, so the new token can only be stored locally.
        service.onNewToken("before-login");
        assertEquals("before-login", AppPreferences.getInstance().getToken());
        // User 0 must not receive the token fetched before login.
        assertNotEquals("before-login", tokenFor(0));

        int me = TestApp.login("+15559200" + (System.nanoTime() % 1000));
        service.onNewToken("after-login");
        // After login, a new token is also stored under the logged-in user.
        assertEquals("after-login", tokenFor(me));
    }

    @Test
    public void chatPushSwitchOffDropsTheMessage() {
        // The same message is sent twice; only the one delivered after the switch is back on
        // produces a notification.
        AppPreferences.getInstance().setChatPushNotification(false);
        FireBaseServices service = Robolectric.setupService(FireBaseServices.class);
        service.onMessageReceived(new RemoteMessage.Builder("device").addData("title", "t").addData("body", "b").build());
        assertTrue(shown().isEmpty());

        AppPreferences.getInstance().setChatPushNotification(true);
        service.onMessageReceived(new RemoteMessage.Builder("device").addData("title", "t").addData("body", "b").build());
        assertFalse(shown().isEmpty());
    }
}
