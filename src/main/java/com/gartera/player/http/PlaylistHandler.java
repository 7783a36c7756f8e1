/*
 * Serves the current ReportManager log lines as plain text, one per line, allowed from any origin
 * and not cached.
 */
package com.gartera.player.http;

import android.content.Context;

import com.gartera.data.manager.ReportManager;

import fi.iki.elonen.NanoHTTPD;

import java.util.List;

public class PlaylistHandler extends BaseHttpHandler {

    private ReportManager manager;

    public PlaylistHandler(Context context) {
        super(context);
        // The singleton is fetched once and read again on every request, so each response shows
        // the logs as they are at that moment.
        manager = ReportManager.getInstance();
    }

    @Override
    public NanoHTTPD.Response respond(NanoHTTPD.IHTTPSession session) {
        StringBuilder answer = new StringBuilder();
        List<String> logList = manager.getLogs();

        // Every line ends with CRLF, the last one included, so two entries a and b give a, CRLF,
        // b, CRLF; an empty list gives an empty body.
        for (int i = 0; i < logList.size(); i++) {
            answer.append(logList.get(i)).append("\r\n");
        }
        NanoHTTPD.Response res = new NanoHTTPD.Response(NanoHTTPD.Response.Status.OK, "text/plain", answer.toString());
        res.addHeader("Access-Control-Allow-Origin", "*");
        res.addHeader("Cache-Control", "no-cache");

        return res;
    }
}
