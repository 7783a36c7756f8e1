/*
 * Base for NanoHTTPD route handlers: each subclass turns one HTTP session into a Response.
 */
package com.gartera.player.http;

import android.content.Context;

import fi.iki.elonen.NanoHTTPD;

public abstract class BaseHttpHandler {

    private Context context;

    public BaseHttpHandler(Context context) {
        this.context = context;
    }

    public abstract NanoHTTPD.Response respond(NanoHTTPD.IHTTPSession session);
}
