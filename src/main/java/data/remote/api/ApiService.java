package data.remote.api;

import app.api.ApiClient;

/**
 * MessageActivity's client for the push "send" call (fcm/send, answered with MyResponse): the
 * app's ApiService, on ApiClient's base URL setting.
 */
public final class ApiService {
    private ApiService() {
    }

    public static app.api.ApiService getInstance() {
        return ApiClient.getService();
    }
}
