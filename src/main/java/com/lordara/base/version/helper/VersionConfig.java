/*
 * Keeps the application's UpdateChecker.Callback in one static field, which UpdateChecker and the
 * check listeners read through these getters.
 */
package com.lordara.base.version.helper;

import android.content.Context;

import com.lordara.base.version.UpdateChecker;

/**
 * The application's update settings, kept for the service and the check listeners.
 */
public class VersionConfig {

    /**
     * The field is volatile, so a config set by init on one thread is seen by the checker's worker
     * thread. The default empty Callback leaves the domains null and auto check off.
     */
    private static volatile UpdateChecker.Callback config = new UpdateChecker.Callback();

    public static void init(Context context, UpdateChecker.Callback cb) {
        // A null argument keeps the current config instead of replacing it.
        if (cb != null) {
            config = cb;
        }
    }

    public static String getDomainName() {
        return config.getDomainName();
    }

    public static String getSecondDomainName() {
        return config.getSecondDomainName();
    }

    public static String getApi() {
        return config.getApi();
    }

    public static boolean isAutoCheck() {
        return config.isAutoCheck();
    }

    public static boolean isForceUpdate() {
        return config.isForceUpdate();
    }
}
