/*
 * Base for the proxy's request handlers: each subclass turns one HTTP session into one response.
 */
package com.gartera.proxy.handler;

import android.content.Context;

import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import fi.iki.elonen.NanoHTTPD.Response;

public abstract class BaseHandler {

    private Context context;
    public BaseHandler(Context context) {
        this.context = context;
    }

    public abstract Response serve(IHTTPSession session);
}
