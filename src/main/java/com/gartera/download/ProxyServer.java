/*
 * Runs one local HTTP server per process and sends each request to a handler chosen by the end of
 * its path. start creates the single instance from the application context and binds it; later
 * calls do nothing. startServer tries ports upward from the static port until a bind succeeds, and
 * leaves the bound number in port. Each request builds a fresh handler, so handlers keep nothing
 * between requests.
 */
package com.gartera.download;

import android.content.Context;
import android.util.Log;

import com.gartera.proxy.handler.BaseHandler;
import com.gartera.proxy.handler.ErrorHandler;
import com.gartera.proxy.handler.M3u8Handler;
import com.gartera.proxy.handler.TsHandler;

import fi.iki.elonen.NanoHTTPD;

import java.io.IOException;

public class ProxyServer {

    private static ProxyServer instance;
    /**
     * Static, and moved up by one on each failed bind, so after startServer it holds the port in
     * use, or 65536 if every try failed.
     */
    public static int port = 8189;
    private ProxyHttpServer server;
    private Context context;

    public static synchronized void start(Context context) {
        if (instance == null) {
            // The application context is stored rather than the caller's, because the instance is
            // held in a static field for the life of the process.
            instance = new ProxyServer(context.getApplicationContext());
            instance.startServer();
        }
    }

    private ProxyServer(Context context) {
        this.context = context;
    }

    /**
     * If every port up to 65535 fails, this returns with server still null and throws nothing.
     */
    public void startServer() {
        // Once a bind has succeeded, a later call does nothing.
        if (server == null) {
            // Try successive ports until one can be bound
            while (port <= 65535) {
                try {
                    server = new ProxyHttpServer(port);
                    server.start();
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    // Cleared so that if every port fails, server is null and a later call enters
                    // the loop again.
                    server = null;
                    port++;
                }
            }
        }
    }

    class ProxyHttpServer extends NanoHTTPD {
        public ProxyHttpServer(int port) {
            super(port);
        }

        @Override
        public Response serve(IHTTPSession session) {
            String uri = session.getUri();
            Log.e("ExampleTv", "uri:" + uri);
            BaseHandler handler = null;
            // "m3u8" is tested first: "/abc/index.m3u8" goes to M3u8Handler, "/abc/3.ts" to
            // TsHandler, and any other path to ErrorHandler.
            if (uri.endsWith("m3u8")) {
                handler = new M3u8Handler(context);
            } else if (uri.endsWith("ts")) {
                handler = new TsHandler(context);
            }

            if (handler == null) {
                handler = new ErrorHandler(context);
            }

            return handler.serve(session);
        }
    }
}
