/*
 * Reads the debuggable flag from the app's ApplicationInfo and gives access to the shared
 * PrefsManager.
 */
package com.lordara.base.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.lordara.base.utils.prefs.PrefsManager;

public final class SystemUtils {

    private SystemUtils() {
    }

    public static boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static PrefsManager getPrefsManager(Context context) {
        // Always gives the PrefsManager singleton, whatever context is passed.
        return PrefsManager.getInstance();
    }
}
