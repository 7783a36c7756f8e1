/*
 * Shared pool of eight scheduled threads that runs segment download tasks; execute queues work to
 * run without delay.
 */
package com.gartera.download;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class BackgroundExecutor {
    private static final ScheduledExecutorService executor = Executors.newScheduledThreadPool(8);

    public static void execute(final Runnable runnable) {
        executor.execute(runnable);
    }
}
