package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenvefen.model.BaseModel;
import com.fenvefen.util.AppPreferences;

import java.time.Duration;

import app.api.ApiClient;
import backend.BackendServer;
import retrofit2.Response;

/**
 * What the job tests share: the backend replacement on a free port of this machine (started once,
 * the app's setting fenvefen.api.url pointed at it), a logged-in user made the way the phone login
 * makes one, and a main looper run that lets the backend's replies arrive.
 */
public final class TestApp {

    private static BackendServer server;

    private TestApp() {
    }

    public static synchronized String backend() throws Exception {
        if (server == null) {
            server = BackendServer.start(0);
        }
        System.setProperty("fenvefen.api.url", server.url());
        return server.url();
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
}
