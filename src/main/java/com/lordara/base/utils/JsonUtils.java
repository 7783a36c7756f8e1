/*
 * Turns any object into JSON through one shared Gson instance, which is reused for every call.
 */
package com.lordara.base.utils;

import com.google.gson.Gson;

public final class JsonUtils {

    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    public static String toJson(Object o) {
        return GSON.toJson(o);
    }
}
