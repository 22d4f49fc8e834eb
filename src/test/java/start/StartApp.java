package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.fenvefen.R;
import com.google.firebase.auth.PhoneAuthProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import testsupport.TestApp;

/**
 * The README's start command (not a test; surefire leaves it out unless -Dtest=StartApp names it).
 * It is the host's part alone: it starts the backend replacement on this machine, points the app's
 * settings fenvefen.api.url and fenvefen.media.url at it, and opens the manifest's launcher
 * activity under Robolectric, the phone here. It runs the main looper (the splash delay too), follows each screen that the app
 * starts, then prints the activity that is showing with its visible texts and writes a PNG of its
 * window to target/start.png. With -Dstart.phone=<number> it types that number on the login screen
 * and the code that the phone sign-in's stand-in sent, then shows Home and each of its tabs
 * (target/start-tab-<n>.png). The PNGs hold the drawn window where Robolectric has its native
 * graphics (-Drobolectric.graphicsMode=NATIVE, on x86_64 and arm64 Linux and on macOS). Before
 * the launcher it starts the content providers that the app's manifest declares, as the phone does
 * when the app's process starts (Robolectric starts none).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start(Integer.getInteger("start.port", 0));
        System.setProperty("fenvefen.api.url", server.url());
        System.setProperty("fenvefen.media.url", server.url() + "media/");
        try {
            TestApp.startProviders(RuntimeEnvironment.getApplication());
            Activity activity = follow(open(RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName())));
            show(activity, "start");
            String phone = System.getProperty("start.phone");
            if (phone == null) {
                return;
            }
            ((EditText) activity.findViewById(R.id.phone_number_edt)).setText(phone);
            activity.findViewById(R.id.btnLoginNext).performClick();
            activity = follow(activity);
            ((EditText) activity.findViewById(R.id.mPinView)).setText(PhoneAuthProvider.getSentCode());
            activity.findViewById(R.id.btnNextVerify).performClick();
            activity = follow(activity);
            show(activity, "home");
            View bar = activity.findViewById(R.id.smoothBottomBar);
            PopupMenu tabs = new PopupMenu(activity, bar);
            tabs.inflate(R.menu.bottom_bar_menu);
            int count = tabs.getMenu().size();
            for (int tab = 1; tab < count; tab++) {
                long now = SystemClock.uptimeMillis();
                bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP,
                        (tab + 0.5f) * bar.getWidth() / count, bar.getHeight() / 2f, 0));
                idle();
                Intent started = shadowOf(activity).getNextStartedActivity();
                show(started != null && started.getComponent() != null ? follow(open(started)) : activity,
                        "tab-" + tab);
            }
        } finally {
            server.stop();
        }
    }

    /** Opens each screen that the last one started, until one starts none. */
    static Activity follow(Activity activity) throws Exception {
        idle();
        for (int hop = 0; hop < 5; hop++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            // The phone's user allows each permission that the app asks for; an intent for another app
            // (a share, a picker) is only printed.
            while (next != null && next.getComponent() == null) {
                String[] asked = next.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
                if (asked != null) {
                    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
                    System.out.println("Allowed: " + String.join(", ", asked));
                } else {
                    System.out.println("Asked the system for: " + next);
                }
                next = shadowOf(activity).getNextStartedActivity();
            }
            if (next == null) {
                break;
            }
            activity = open(next);
        }
        return activity;
    }

    /** Starts the activity that the intent names and runs the main looper (with the backend's replies). */
    static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    static void show(Activity activity, String name) throws Exception {
        System.out.println("Showing (" + name + "): " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView().getRootView();
        for (String text : visibleTexts(root)) {
            System.out.println("  " + text);
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/" + (name.equals("start") ? "start" : "start-" + name) + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window: " + png.getAbsolutePath());
    }

    static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (!view.isShown()) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
