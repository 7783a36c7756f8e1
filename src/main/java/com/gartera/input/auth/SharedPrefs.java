/*
 * Thin wrapper over one private SharedPreferences file named by the subclass and opened through
 * the application object. Writes use apply, which updates the in-memory values at once and saves
 * to disk in the background. When a key is absent, reads return the given default, or an empty
 * string for getString(key).
 */
package com.gartera.input.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.gartera.GarteraApplication;

public class SharedPrefs
{
    private SharedPreferences prefs;

    protected SharedPrefs(String name)
    {
        prefs = GarteraApplication.init().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value)
    {
        prefs.edit().putString(key, value).apply();
    }

    public String getString(String key)
    {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue)
    {
        return prefs.getString(key, defaultValue);
    }

    public void putBoolean(String key, boolean value)
    {
        prefs.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue)
    {
        return prefs.getBoolean(key, defaultValue);
    }

    public void putInt(String key, int value)
    {
        prefs.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defaultVal)
    {
        return prefs.getInt(key, defaultVal);
    }

    protected SharedPreferences getPreferences()
    {
        return prefs;
    }
}
