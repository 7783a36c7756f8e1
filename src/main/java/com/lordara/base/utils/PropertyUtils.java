/*
 * Reads system properties by calling android.os.SystemProperties.get through reflection.
 */
package com.lordara.base.utils;

import java.lang.reflect.Method;

/**
 * Reads Android system properties (android.os.SystemProperties, through reflection).
 */
public final class PropertyUtils {

    private PropertyUtils() {
    }

    /**
     * def when the property is unset or can't be read.
     */
    public static String get(String key, String def) {
        try {
            // Looked up on every call; the class is not part of the public API.
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            String value = (String) get.invoke(null, key);
            // An empty value counts as unset: get("x", "d") gives "d" for both an unset and an
            // empty property.
            return value == null || value.isEmpty() ? def : value;
        } catch (Throwable e) {
            return def;
        }
    }

    /**
     * "" when unset.
     */
    public static String getProperty(String key) {
        return get(key, "");
    }
}
