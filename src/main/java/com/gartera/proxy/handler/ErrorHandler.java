/*
 * Answers every request the proxy does not send elsewhere with a short plain-text body, after a
 * fixed pause.
 */
package com.gartera.proxy.handler;

import android.content.Context;

import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import fi.iki.elonen.NanoHTTPD.Response;

public class ErrorHandler extends BaseHandler {
    public ErrorHandler(Context context) {
        super(context);
    }

    @Override
    public Response serve(IHTTPSession session) {
        Response response = null;
        // The reply carries status OK; only the body text marks it as an error.
        final Response.Status status = Response.Status.OK;
        String error = "Error";
        response = new Response(status, "text/plain", error);
        response.addHeader("Access-Control-Allow-Origin", "*");
        response.addHeader("Cache-Control", "no-cache");
        // The body is plain ASCII, so the character count 5 is also its byte length.
        response.addHeader("Content-Length", "" + error.length());

        try {
            // Holds the serving thread for 2000 ms before the reply is returned.
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return response;
    }
}
