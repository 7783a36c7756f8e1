/*
 * Each call forwards to the Log method of the matching level. The enabled flag is read from
 * AppConfig on every call, so a change there takes effect at once. init can only turn logging on,
 * never off, and debug, log, warn and stackTraceString simply forward to d, info, w and
 * getStackTrace.
 */
package com.lordara.base.debug.logger;

import android.content.Context;
import android.util.Log;

import com.lordara.base.utils.AppConfig;
import com.lordara.base.utils.SystemUtils;

/**
 * Thin wrapper over android.util.Log. Debug-level lines (d, v, debug, info, log) are written only
 * while logging is enabled; warnings and errors always are.
 */
public final class Logger {

    private Logger() {
    }

    /**
     * Turns logging on for a debuggable build; otherwise AppConfig.setLogEnabled decides.
     */
    public static void init(Context context) {
        // A null context or a non-debuggable app leaves whatever AppConfig already holds.
        if (context != null && SystemUtils.isDebuggable(context)) {
            AppConfig.setLogEnabled(true);
        }
    }

    public static void v(String tag, String msg) {
        if (AppConfig.isLogEnabled()) {
            // String.valueOf turns a null message into the text "null", so Log never receives
            // null.
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (AppConfig.isLogEnabled()) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void info(String tag, String msg) {
        if (AppConfig.isLogEnabled()) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void log(String tag, String msg) {
        info(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static String getStackTrace(Throwable t) {
        // Returns Log's formatted trace text, which is empty for a null throwable.
        return Log.getStackTraceString(t);
    }

    public static String stackTraceString(Throwable t) {
        return getStackTrace(t);
    }
}
