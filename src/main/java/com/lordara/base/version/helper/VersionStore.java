/*
 * Stores one version code in private shared preferences; reading it back gives 0 when nothing has
 * been saved yet.
 */
package com.lordara.base.version.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The version code the last upgrade was reported for.
 */
public class VersionStore {

    private static final String PREFS = "version_store";
    private static final String KEY_LAST = "last_version_code";

    public static int getLastVersionCode(Context context) {
        return prefs(context).getInt(KEY_LAST, 0);
    }

    public static void saveVersionCode(Context context, int versionCode) {
        // apply writes to disk in the background; a read made right after still sees the new
        // value, because it is held in memory.
        prefs(context).edit().putInt(KEY_LAST, versionCode).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
