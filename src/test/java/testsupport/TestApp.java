package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.fenvefen.model.BaseModel;
import com.fenvefen.model.feedListResponse.FeedListResponse;
import com.fenvefen.model.feedListResponse.RowsFeedsItem;
import com.fenvefen.model.notificationsResponse.NotificationsDataList;
import com.fenvefen.util.AppPreferences;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import app.api.ApiClient;
import backend.BackendServer;
import retrofit2.Response;

/**
 * What the tests share: the backend replacement on a free port of this machine (started once,
 * the app's settings fenvefen.api.url and fenvefen.media.url pointed at it), the app's content
 * providers started for each test's app as the phone starts them, a logged-in user made the way
 * the phone login makes one, and a main looper run that lets the backend's replies arrive.
 */
public final class TestApp {

    private static BackendServer server;
    private static Application started;

    private TestApp() {
    }

    public static synchronized String backend() throws Exception {
        if (server == null) {
            server = BackendServer.start(0);
        }
        System.setProperty("fenvefen.api.url", server.url());
        System.setProperty("fenvefen.media.url", server.url() + "media/");
        Application app = RuntimeEnvironment.getApplication();
        // A class's setup (@BeforeClass) runs between tests: on no app yet, or on the last test's, no longer installed.
        if (app != null && app != started
                && app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()) != null) {
            started = app;
            // FileProvider keeps the folders of the first app it served; each test's app has its own.
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
            startProviders(app);
        }
        return server.url();
    }

    /** Starts every content provider that the app's manifest declares, as the phone does when the app's process starts. */
    public static void startProviders(Application app) throws Exception {
        for (ProviderInfo info : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class)).create(info);
        }
    }

    /** What a link answers with, fetched as the app's image loader would (a host not served here fails). */
    public static byte[] download(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** Logs in through the backend's login with this phone number, and stores the session as VerifyPhoneActivity does. */
    public static int login(String phone) throws Exception {
        backend();
        Response<BaseModel> response = ApiClient.getService()
                .login(phone, "2", "0", "0", AppPreferences.getInstance().getToken(), "").execute();
        int id = response.body().getPayload().getId();
        AppPreferences.getInstance().setUserLoggedIn(true);
        AppPreferences.getInstance().setUserId(id);
        return id;
    }

    /** Runs the main looper for the given time, in small steps, so that replies from the backend's threads arrive. */
    public static void idle(long millis) {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The owner's post as the backend now holds it, seen by this viewer (type 0 photos, 1 videos), or null. */
    public static RowsFeedsItem backendPost(int owner, int viewer, int type, int feedId) throws Exception {
        FeedListResponse feeds = ApiClient.getService().getUserFeeds(owner, viewer, type).execute().body();
        if (feeds.getPayload() == null) {
            return null;
        }
        for (RowsFeedsItem item : feeds.getPayload().getRowsFeeds()) {
            if (item.getId() == feedId) {
                return item;
            }
        }
        return null;
    }

    public static List<NotificationsDataList> notificationsOf(int user) throws Exception {
        return ApiClient.getService().getNotifications(user).execute().body().getPayload();
    }
}
