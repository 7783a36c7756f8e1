/*
 * Process-wide log switch plus the install secret kept under "default_key".
 */
package com.lordara.base.utils;

public final class AppConfig {

    /**
     * volatile makes a change made on one thread visible to readers on every other thread.
     */
    private static volatile boolean logEnabled;

    private AppConfig() {
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }

    /**
     * A per-install random value (see InstallSecret).
     */
    public static String getDefaultKey() {
        return InstallSecret.get("default_key");
    }
}
