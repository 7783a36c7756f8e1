/*
 * Serves the state of the MultiDownloader held in the static downloader field as Gson JSON,
 * allowed from any origin and not cached.
 */
package com.gartera.player.http;

import android.content.Context;

import com.google.gson.Gson;
import com.gartera.player.bean.MultiInfo;
import com.gartera.player.downloader.MultiDownloader;

import fi.iki.elonen.NanoHTTPD;

public class StatusHandler extends BaseHttpHandler {

    /**
     * Static and public, so one downloader assigned from outside is shared by every StatusHandler;
     * while it is null the body is {}.
     */
    public static MultiDownloader downloader;

    public StatusHandler(Context context) {
        super(context);
    }

    @Override
    public NanoHTTPD.Response respond(NanoHTTPD.IHTTPSession session) {
        String answer = "{}";
        if (downloader != null) {
            MultiInfo info = downloader.getMultiInfo();
            answer = new Gson().toJson(info);
        }
        NanoHTTPD.Response res = new NanoHTTPD.Response(NanoHTTPD.Response.Status.OK, "text/plain", answer);
        res.addHeader("Access-Control-Allow-Origin", "*");
        res.addHeader("Cache-Control", "no-cache");

        // The header value is the body's character count, 2 for {}.
        res.addHeader("Content-Length", answer.length() + "");
        return res;
    }
}
