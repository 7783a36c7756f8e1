/*
 * Wraps one SharedPreferences file and chooses at construction whether writes are asynchronous.
 */
package com.lordara.base.utils.prefs;

import android.content.SharedPreferences;

/**
 * One SharedPreferences file.
 */
public class Prefs {

    private final SharedPreferences prefs;
    private final boolean async;

    /**
     * Package-private, so only code in this package creates instances.
     */
    Prefs(SharedPreferences prefs, boolean async) {
        this.prefs = prefs;
        this.async = async;
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit().putString(key, value);
        // apply returns at once and writes later, while commit blocks until the write is done.
        if (async) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    public String getString(String key) {
        // Null when the key has never been written.
        return prefs.getString(key, null);
    }
}
