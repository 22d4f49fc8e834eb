// Stand-in for Firebase Cloud Messaging's delivery (not served here): polls the backend's
// GET <base>fcm/messages?token=<token> (base = the fenvefen.api.url setting) for the messages the app
// posted to fcm/send for this device ({"data":{...},"to":token}) and hands each one, as a real
// RemoteMessage, to onMessageReceived of the app's FirebaseMessagingService (the service that the
// manifest lists for com.google.firebase.MESSAGING_EVENT), off the main thread as FCM does. This
// device's token is made once and kept; the service hears it through onNewToken when it is new.
package firebase;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class PushDelivery {

    private static final String TAG = "PushDelivery";
    private static final long POLL_MILLIS = 2000;

    private static Thread poller;

    private PushDelivery() {
    }

    /** Starts polling for this device (again, if it was already). Without a messaging service, does nothing. */
    public static synchronized void start(Context context) {
        stop();
        FirebaseMessagingService service = service(context);
        if (service == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        String kept = prefs.getString("token", null);
        String token = kept != null ? kept : UUID.randomUUID().toString();
        prefs.edit().putString("token", token).apply();
        poller = new Thread(() -> {
            if (kept == null) {
                service.onNewToken(token);
            }
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    for (JsonElement message : fetch(token)) {
                        try {
                            service.onMessageReceived(toRemoteMessage(token, message.getAsJsonObject()));
                        } catch (RuntimeException e) {
                            Log.w(TAG, "message not handled: " + message, e);
                        }
                    }
                } catch (IOException | RuntimeException e) {
                    // The backend is not up (yet); try again next time.
                }
                try {
                    Thread.sleep(POLL_MILLIS);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, TAG);
        poller.setDaemon(true);
        poller.start();
    }

    public static synchronized void stop() {
        if (poller != null) {
            poller.interrupt();
            poller = null;
        }
    }

    /** The app's messaging service, made here and given the application as its context. */
    private static FirebaseMessagingService service(Context context) {
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentServices(event, 0);
        if (found.isEmpty()) {
            return null;
        }
        try {
            FirebaseMessagingService service = (FirebaseMessagingService)
                    Class.forName(found.get(0).serviceInfo.name).getDeclaredConstructor().newInstance();
            Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
            attach.setAccessible(true);
            attach.invoke(service, context.getApplicationContext());
            return service;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Iterable<JsonElement> fetch(String token) throws IOException {
        URL url = new URL(System.getProperty("fenvefen.api.url", "http://127.0.0.1:8080/")
                + "fcm/messages?token=" + URLEncoder.encode(token, "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try (InputStream in = connection.getInputStream();
             Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonArray();
        } finally {
            connection.disconnect();
        }
    }

    private static RemoteMessage toRemoteMessage(String token, JsonObject message) {
        Map<String, String> data = new HashMap<>();
        if (message.has("data") && message.get("data").isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : message.getAsJsonObject("data").entrySet()) {
                JsonElement value = entry.getValue();
                if (!value.isJsonNull()) {
                    data.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
                }
            }
        }
        return new RemoteMessage.Builder(token).setData(data).build();
    }
}
