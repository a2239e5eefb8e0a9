/*
 * Wraps one shared Gson instance. toJson turns any object into text, and both parseJsonObject
 * overloads map JSON text or an already parsed tree onto a class. They catch any Throwable, so a
 * caller gets null instead of an exception.
 */
package tv.athena.live.streambase.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import tv.athena.live.streambase.log.YLKLog;

/**
 * Parses JSON text or a gson tree into an object with gson. Bad JSON gives null (logged).
 */
public final class JsonUtils {
    private static final String TAG = "JsonUtils";
    /**
     * Gson instances are thread-safe, so one static instance serves every call.
     */
    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T parseJsonObject(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (Throwable t) {
            YLKLog.e(TAG, "parseJsonObject failed: " + json, t);
            return null;
        }
    }

    public static <T> T parseJsonObject(JsonElement element, Class<T> clazz) {
        try {
            return GSON.fromJson(element, clazz);
        } catch (Throwable t) {
            YLKLog.e(TAG, "parseJsonObject failed: " + element, t);
            return null;
        }
    }
}
