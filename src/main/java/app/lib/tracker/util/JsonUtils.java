package app.lib.tracker.util;

import com.google.gson.Gson;

/**
 * JSON text of event data for the tracker.
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }
}
