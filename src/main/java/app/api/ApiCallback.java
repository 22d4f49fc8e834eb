package app.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The callers' Retrofit callback. A 2xx answer goes to onSuccess whatever its "status" says,
 * since the callers test the status themselves; any other answer, and a failed call, go to
 * onError. Callers override onError or onFailure(Error): onError hands on to onFailure, so
 * either one is reached.
 */
public abstract class ApiCallback<T> implements Callback<T> {

    public abstract void onSuccess(T response);

    public void onError(Error error) {
        onFailure(error);
    }

    public void onFailure(Error error) {
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            onSuccess(response.body());
        } else {
            onError(new Error(errorMessage(response)));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onError(new Error(t.getMessage(), t));
    }

    /** The body's "message" where the error body is JSON that has one, else the HTTP status. */
    private static String errorMessage(Response<?> response) {
        try {
            JsonElement message = JsonParser.parseString(response.errorBody().string())
                    .getAsJsonObject().get("message");
            if (message != null && !message.isJsonNull()) {
                return message.getAsString();
            }
        } catch (Exception ignored) {
            // Not JSON: the status line tells what happened.
        }
        return "HTTP " + response.code() + " " + response.message();
    }
}
