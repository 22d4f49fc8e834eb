package com.fenvefen.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.fenvefen.R;
import com.fenvefen.activity.dashboard.HomeActivity;
import com.fenvefen.util.AppPreferences;

import java.util.Collections;
import java.util.Map;

public class FireBaseServices extends FirebaseMessagingService {
    Intent homeIntent;

    /**
     * Always returns the launcher icon and ignores the builder argument, so passing null is
     * allowed.
     */
    private int getNotificationIcon(NotificationCompat.Builder notificationBuilder) {
        return R.mipmap.ic_launcher;
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // A notification is built only when the chat-push switch of the notification settings is
        // on. Otherwise the message is dropped here.
        if (AppPreferences.getInstance().isChatPushNotification()) {
            // Title and body are read from the data map. A missing key yields null text.
            Map<String, String> data = remoteMessage.getData();
            Log.d("MyFirebaseMsgService", "onMessageReceived: " + remoteMessage.getData());
            Log.d("MyFirebaseMsgService", "onMessageReceived: eegvfgfd");
            homeIntent = new Intent(this, HomeActivity.class);
            // If HomeActivity is already in the task, the activities above it are closed instead
            // of a second copy being started.
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // With FLAG_UPDATE_CURRENT, the same request code 0 and the same intent, each message
            // reuses the PendingIntent built for the previous one, which stays valid.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(this,
                    0,
                    homeIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);


            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(this, "21345")
                            .setSmallIcon(getNotificationIcon(null))
                            .setContentTitle(data.get("title"))
                            .setContentText(data.get("body"))
                            .setAutoCancel(true)
                            .setContentIntent(resultPendingIntent);
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // From Android O onward a notification needs a channel, and the channel must be
            // created before notify uses it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelId = "my_channel_01";
                // The current time in milliseconds gives each notification its own id. A new notification
                // replaces any shown one that has the same id.
                int notifyID = (int) System.currentTimeMillis();
                CharSequence name = getString(R.string.app_name);// The user-visible name of the channel.
                NotificationChannel mChannel_ = new NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_HIGH);

                Notification notification = new NotificationCompat.Builder(getApplicationContext())
                        .setContentTitle(data.get("title"))
                        .setContentText(data.get("body"))
                        .setAutoCancel(true)
                        .setSmallIcon(getNotificationIcon(notificationBuilder))
                        .setChannelId(channelId)
                        .setContentIntent(resultPendingIntent)
                        .build();


                notificationManager.createNotificationChannel(mChannel_);
                notificationManager.notify(notifyID, notification);
            } else {
                // Before Android O this call uses the builder with channel id "21345".
                notificationManager.notify((int) System.currentTimeMillis(), notificationBuilder.build()); /* ID of notification */
            }
        }
    }

    /**
     * Stores the given string as the token in AppPreferences, overwriting the previous value, and
     * keeps it for the chat's sender once a user is logged in.
     */
    @Override
    public void onNewToken(String s) {
        Log.d("MyFirebaseMsgService", "Refreshed token");
        AppPreferences.getInstance().setToken(s);
        keepToken(s);
    }

    /**
     * Keeps the logged-in user's push token where the chat's sender looks for it (MessageActivity
     * reads Tokens/<user id> as a Token).
     */
    public static void keepToken(String token) {
        if (AppPreferences.getInstance().isUserLoggedIn()) {
            FirebaseDatabase.getInstance("https://your-project-id.firebaseio.com/").getReference("Tokens")
                    .child(String.valueOf(AppPreferences.getInstance().getUserId()))
                    .setValue(Collections.singletonMap("token", token));
        }
    }
}
