/*
 * Answers any request with the plain text Error and status 200, allowed from any origin and not
 * cached.
 */
package com.gartera.player.http;

import android.content.Context;

import fi.iki.elonen.NanoHTTPD;

public class ErrorHandler extends BaseHttpHandler {

    public ErrorHandler(Context context) {
        super(context);
    }

    @Override
    public NanoHTTPD.Response respond(NanoHTTPD.IHTTPSession session) {
        String answer = "Error";
        NanoHTTPD.Response res = new NanoHTTPD.Response(NanoHTTPD.Response.Status.OK, "text/plain", answer);
        res.addHeader("Access-Control-Allow-Origin", "*");
        res.addHeader("Cache-Control", "no-cache");

        // The header value is the character count, 5 for Error.
        res.addHeader("Content-Length", answer.length() + "");
        return res;
    }
}
