/*
 * Gives named random strings that stay the same for one install. get first checks a process-wide
 * map, then the private prefs file, and only then creates a new value and stores it in both. The
 * method is synchronized so that two threads asking for the same new name can't create two
 * different values.
 */
package com.lordara.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * Per-install random key material: 16 characters made once with SecureRandom and kept in the
 * app's private prefs, so data stored on this install can be read back. Without a running
 * application the value lives in memory for the life of the process.
 */
public final class InstallSecret {

    private static final String PREFS = "base_install_secret";
    private static final char[] CHARS =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".toCharArray();
    /**
     * Guarded by the synchronized get; it also holds values that could not be persisted.
     */
    private static final Map<String, String> memory = new HashMap<>();

    private InstallSecret() {
    }

    public static synchronized String get(String name) {
        String value = memory.get(name);
        if (value != null) {
            return value;
        }
        // On a plain JVM AppContext gives null, so the value is kept only in memory and changes on
        // each run.
        Context context = AppContext.get();
        SharedPreferences prefs = context == null ? null
                : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs != null) {
            value = prefs.getString(name, null);
        }
        if (value == null) {
            value = random();
            if (prefs != null) {
                // commit writes before returning. Even if the write fails, memory keeps the value,
                // so this process keeps seeing one value.
                prefs.edit().putString(name, value).commit();
            }
        }
        memory.put(name, value);
        return value;
    }

    private static String random() {
        SecureRandom random = new SecureRandom();
        char[] out = new char[16];
        for (int i = 0; i < out.length; i++) {
            // Each of the 16 characters is drawn from 62 letters and digits, which gives 62^16
            // possible values.
            out[i] = CHARS[random.nextInt(CHARS.length)];
        }
        return new String(out);
    }
}
