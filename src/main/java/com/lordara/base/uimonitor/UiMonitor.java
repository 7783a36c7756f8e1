/*
 * Measures how long each main-thread message takes. It installs itself as the main looper's
 * message Printer and times the gap between the dispatch line and the finish line. get creates the
 * single instance, start installs it and stop removes it; a message slower than THRESHOLD_MS is
 * logged as a warning.
 */
package com.lordara.base.uimonitor;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Printer;

import com.lordara.base.debug.logger.Logger;

/**
 * Debug UI-lag monitor: logs every main-thread message that takes longer than THRESHOLD_MS.
 */
public class UiMonitor implements Printer {

    private static final String TAG = "UiMonitor";
    private static final long THRESHOLD_MS = 500;
    private static UiMonitor instance;

    /**
     * Uptime at the last dispatch line; 0 means no dispatch is being timed.
     */
    private long start;

    private UiMonitor() {
    }

    public static synchronized UiMonitor get(Context context) {
        if (instance == null) {
            instance = new UiMonitor();
        }
        return instance;
    }

    public void start() {
        // Replaces whatever Printer the main looper had before.
        Looper.getMainLooper().setMessageLogging(this);
    }

    public static synchronized void stop() {
        if (instance != null) {
            // Clearing the looper's Printer ends the timing; the instance is kept, so a later
            // start can install it again.
            Looper.getMainLooper().setMessageLogging(null);
        }
    }

    // The looper prints ">>>>> Dispatching ..." before a message and "<<<<< Finished ..." after.
    @Override
    public void println(String x) {
        if (x.startsWith(">>>>>")) {
            start = SystemClock.uptimeMillis();
        } else if (x.startsWith("<<<<<") && start != 0) {
            long took = SystemClock.uptimeMillis() - start;
            // Strictly greater: a dispatch at 10000 and a finish at 10620 gives 620 ms and a
            // warning, while exactly 500 ms is not logged.
            if (took > THRESHOLD_MS) {
                Logger.w(TAG, "main thread blocked " + took + " ms: " + x);
            }
            // Reset so that a stray second finish line is not timed against an old start.
            start = 0;
        }
    }
}
