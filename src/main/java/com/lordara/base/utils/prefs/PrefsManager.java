/*
 * Caches one Prefs wrapper per preferences name in a process-wide singleton, so every caller
 * asking for the same name shares one instance. The first call for a name fixes its mode and async
 * choice, and later calls return that instance whatever they pass.
 */
package com.lordara.base.utils.prefs;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class PrefsManager {

    private static final PrefsManager INSTANCE = new PrefsManager();

    private final Map<String, Prefs> prefs = new HashMap<>();

    public static PrefsManager getInstance() {
        return INSTANCE;
    }

    /**
     * mode is a Context.MODE_* value; with async set, writes are applied in the background,
     * otherwise committed before put returns.
     */
    public synchronized Prefs getPrefs(Context context, String name, int mode, boolean async) {
        // Lookup and insert both run under the instance lock, so two threads asking for a new name
        // at once still end up with a single Prefs.
        Prefs p = prefs.get(name);
        if (p == null) {
            // The application context is used, so a cached Prefs never holds on to an activity
            // passed in as context.
            p = new Prefs(context.getApplicationContext().getSharedPreferences(name, mode), async);
            prefs.put(name, p);
        }
        return p;
    }
}
