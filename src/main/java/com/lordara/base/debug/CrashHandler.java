/*
 * Singleton handler that logs the trace of an uncaught exception, runs an optional extra task,
 * then passes the crash on to the handler that was the default when this enum was first loaded.
 */
package com.lordara.base.debug;

import com.lordara.base.debug.logger.Logger;

/**
 * Runs the extra task for an uncaught exception, then hands the crash on to the default handler
 * that was in place before.
 */
public enum CrashHandler implements Thread.UncaughtExceptionHandler {
    INSTANCE;

    private static final String TAG = "CrashHandler";

    /**
     * Captured once, when the enum constant is built, so a handler installed later does not change
     * where crashes are passed on.
     */
    private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
    private volatile ExceptionHandler extraTask;

    public void setExtraTask(ExceptionHandler task) {
        extraTask = task;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Logger.error(TAG, Logger.getStackTrace(ex));
        // Read once into a local so a concurrent setExtraTask cannot clear it between the check
        // and the call.
        ExceptionHandler task = extraTask;
        if (task != null) {
            try {
                task.handle(thread, ex);
            } catch (Throwable t) {
                Logger.error(TAG, "extra task failed: " + Logger.getStackTrace(t));
            }
        }
        if (previous != null && previous != this) {
            previous.uncaughtException(thread, ex);
        }
    }
}
