package app.api;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the app's one ApiService. Its base URL is the system property "fenvefen.api.url",
 * by default the backend on this machine; every path in ApiService is relative to it. Uploaded
 * media are linked under the setting "fenvefen.media.url".
 */
public final class ApiClient {
    public static final String BASE_URL_PROPERTY = "fenvefen.api.url";
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8080/";
    public static final String MEDIA_URL_PROPERTY = "fenvefen.media.url";
    public static final String DEFAULT_MEDIA_URL = "https://media.example/";

    private static ApiService service;
    private static String serviceUrl;

    private ApiClient() {
    }

    /**
     * A plain Gson converter: most models mark no field with Expose, so an Expose filter would
     * leave them empty. The service is built again when the base URL setting changes.
     */
    public static synchronized ApiService getService() {
        String url = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
        if (service == null || !url.equals(serviceUrl)) {
            service = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create(new Gson()))
                    // Replies reach the callers on the main thread, as Retrofit does by itself only
                    // where it finds the Dalvik VM (a plain JVM has no main looper: run them there).
                    .callbackExecutor(reply -> {
                        Looper main = Looper.getMainLooper();
                        if (main == null) {
                            reply.run();
                        } else {
                            new Handler(main).post(reply);
                        }
                    })
                    .build()
                    .create(ApiService.class);
            serviceUrl = url;
        }
        return service;
    }

    /** The public base of uploaded media: a file's link is this followed by its file name. */
    public static String mediaUrl() {
        return System.getProperty(MEDIA_URL_PROPERTY, DEFAULT_MEDIA_URL);
    }
}
