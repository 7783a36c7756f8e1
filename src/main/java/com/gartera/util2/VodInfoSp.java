/*
 * Holds the "vodInfo" preferences through a lazily created shared instance. It stores the child
 * lock key and, through AccountUtil, the encrypted account.
 */
package com.gartera.util2;

import android.text.TextUtils;

import com.gartera.input.auth.SharedPrefs;

public class VodInfoSp extends SharedPrefs{
    private static VodInfoSp instance;

    private VodInfoSp() {
        super("vodInfo");
    }

    public static VodInfoSp getInstance() {
        if (instance == null) {
            instance = new VodInfoSp();
        }
        return instance;
    }

    public String getChildLockKey() {
        String key = getPreferences().getString("watch_vod_child_lock_key", "");
        // An empty or unset key falls back to "000000".
        return TextUtils.isEmpty(key) ? "000000" : key;
    }

    public void setChildLockKey(String childLockKey) {
        // apply writes the change to disk in the background and does not report whether the write
        // failed.
        getPreferences().edit().putString("watch_vod_child_lock_key", childLockKey).apply();
    }
}
