/*
 * Shares one Gson through a single instance; Gson is thread-safe, so any caller may use it to map
 * JSON text to a class.
 */
package com.jd.dh.common.utils;

import com.google.gson.Gson;

public final class JsonUtils {

    private static final JsonUtils INSTANCE = new JsonUtils();

    private final Gson gson = new Gson();

    private JsonUtils() {
    }

    public static JsonUtils getInstance() {
        return INSTANCE;
    }

    public <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }
}
