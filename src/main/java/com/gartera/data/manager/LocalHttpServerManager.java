/*
 * Runs one embedded NanoHTTPD server, which the singleton starts on demand. It routes each request
 * by substring matches on the URI to a handler that produces the response.
 */
package com.gartera.data.manager;

import android.content.Context;

import com.gartera.GarteraApplication;
import com.gartera.player.http.BaseHttpHandler;
import com.gartera.player.http.ErrorHandler;
import com.gartera.player.http.PlaylistHandler;
import com.gartera.player.http.StatusHandler;

import fi.iki.elonen.NanoHTTPD;

import java.io.IOException;

public class LocalHttpServerManager {

    private LocalHttpServer server;
    private Context context;
    /**
     * Starts at 8189 and is raised by startServer until a port can be bound, so afterwards it
     * holds the port the server actually uses.
     */
    public static int port = 8189;
    private static LocalHttpServerManager instance;

    public synchronized static LocalHttpServerManager getInstance() {
        if (instance == null) {
            instance = new LocalHttpServerManager(GarteraApplication.init());
        }
        return instance;

    }

    private LocalHttpServerManager(Context context) {
        this.context = context;
    }

    public void startServer() {
        // Calling this again once a server exists does nothing. Each failed start discards the
        // server and tries the next port, up to 65535.
        if (server == null) {
            // 端口被占用时依次尝试下一个端口
            while (port <= 65535) {
                try {
                    server = new LocalHttpServer(port);
                    server.start();
                    break;
                } catch (IOException e) {
                    e.printStackTrace();
                    server = null;
                    port++;
                }
            }
        }

    }

    class LocalHttpServer extends NanoHTTPD {

        public LocalHttpServer(int port) {
            super(port);
        }

        @Override
        public Response serve(NanoHTTPD.IHTTPSession session) {
            // A fresh handler is built for each request. "/multi" is tested after "/report", so a
            // URI containing both goes to StatusHandler. Any other URI goes to ErrorHandler.
            String uri = session.getUri();
            BaseHttpHandler handler = null;
            if (uri != null) {

                if (uri.contains("/report")) {
                    handler = new PlaylistHandler(context);
                }
                if (uri.contains("/multi")) {
                    handler = new StatusHandler(context);
                }
            }

            if (handler == null) {
                handler = new ErrorHandler(context);
            }

            return handler.respond(session);
        }
    }
}
