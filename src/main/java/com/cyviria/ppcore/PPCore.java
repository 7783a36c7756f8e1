/*
 * A static holder for the core. init starts at most one CoreHttpServer and keeps it only once it
 * listens. getHttpUrl builds the base url from that server's port. getTimer supplies the monotonic
 * clock that AppleX uses to time its reads.
 */
package com.cyviria.ppcore;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.io.IOException;

/**
 * Entry of the streaming core: its clock, the lock its engine calls share, and its local HTTP
 * server (RfpCast, RlpSync), reached at getHttpUrl().
 */
public class PPCore {
    private static final String TAG = "PPCore";

    public static final Object mMutex = new Object();

    private static CoreHttpServer sServer;

    /**
     * Milliseconds since boot.
     */
    public static long getTimer() {
        // elapsedRealtime counts from boot and does not change when the wall clock is adjusted, so
        // the difference between two readings stays valid.
        return SystemClock.elapsedRealtime();
    }

    /**
     * The engine's natives are replaced by Java stand-ins (stubs/), so no library is loaded.
     */
    public static void loadLib() {
    }

    /**
     * Starts the local HTTP server; true once it listens.
     */
    public static synchronized boolean init(Context context) {
        // The synchronized method plus this check make repeated calls share one server. A failed
        // start leaves sServer null, so a later call tries again.
        if (sServer == null) {
            CoreHttpServer server = new CoreHttpServer();
            try {
                server.start();
                sServer = server;
            } catch (IOException e) {
                Log.e(TAG, "http server: " + e);
            }
        }
        return sServer != null;
    }

    /**
     * Logs the sn into the peer network, which only the native engine joins: 0, nothing to do.
     */
    public static int login4(Context context, int sn) {
        return 0;
    }

    /**
     * Base url of the local HTTP server, with a trailing '/'.
     */
    public static String getHttpUrl() {
        // Before init succeeds the port part is 0, so callers must call init first.
        int port = sServer != null ? sServer.getListeningPort() : 0;
        return "http://127.0.0.1:" + port + "/";
    }
}
