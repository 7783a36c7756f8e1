/*
 * Owns the shared OkHttp client and a lazily built two-thread pool that runs every DownloadTask.
 * release shuts the pool down and drops idle connections, and the next execute builds a fresh
 * pool.
 */
package com.lordara.base.ndownload;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;

/**
 * Runs downloads, two at a time.
 */
public class DownloadHelper {

    static final OkHttpClient CLIENT = new OkHttpClient();
    private static ExecutorService executor;

    static synchronized void execute(DownloadTask task) {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(2);
        }
        executor.execute(task);
    }

    /**
     * Lets the threads go once their downloads end; running downloads are not cancelled.
     */
    public static synchronized void release() {
        if (executor != null) {
            // Tasks already queued still run after shutdown.
            executor.shutdown();
            executor = null;
        }
        CLIENT.connectionPool().evictAll();
    }
}
