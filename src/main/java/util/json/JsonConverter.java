package util.json;

import com.google.gson.Gson;

/**
 * Turns objects into JSON text with Gson, the same form in which SearchActivity stores and reads
 * the search history.
 */
public class JsonConverter {
    private final Gson gson = new Gson();

    public String toJson(Object object) {
        return gson.toJson(object);
    }
}
