/*
 * Gets the current application through the hidden ActivityThread.currentApplication method, looked
 * up by reflection, so callers need no Context to be passed in.
 */
package com.lordara.base.utils;

import android.content.Context;

/**
 * The running application's context, for helpers that callers use without passing one.
 * Null when no application is running (a plain JVM).
 */
public final class AppContext {

    private AppContext() {
    }

    public static Context get() {
        try {
            Object app = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return (Context) app;
        } catch (Throwable e) {
            return null;
        }
    }
}
