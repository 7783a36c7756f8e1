/*
 * Serves the playlist text of the loader named by the first part of the path. It returns null when
 * the path has no such part or no loader is registered under that key.
 */
package com.gartera.proxy.handler;

import android.content.Context;
import android.util.Log;

import com.gartera.download.DownloaderRegistry;
import com.gartera.download.M3u8Loader;

import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import fi.iki.elonen.NanoHTTPD.Response;

public class M3u8Handler extends BaseHandler {
    public M3u8Handler(Context context) {
        super(context);
    }

    @Override
    public Response serve(IHTTPSession session) {
        Response response = null;

        final Response.Status status = Response.Status.OK;
        String uri = session.getUri();
        // A path such as "/abc/index.m3u8" splits into "", "abc" and "index.m3u8", so the key is
        // list[1].
        String[] list = uri.split("/");
        String mime_type = "text/plain";
        Log.i("ExampleTv", "-----ServeM3u8----uri:" + uri);
        if (list.length >= 2) {
            String key = list[1];
            M3u8Loader downloader = DownloaderRegistry.lookup(key);
            // With no loader registered, response stays null and null is returned.
            if (downloader == null) {

                Log.i("ExampleTv", "-----ServeM3u8----downloader == null");

            } else {
                String m3u8 = downloader.getM3u8Text();
                response = new Response(status, mime_type, m3u8);
                response.addHeader("Access-Control-Allow-Origin", "*");
                response.addHeader("Cache-Control", "no-cache");
                // The length is the character count of the playlist text.
                response.addHeader("Content-Length", "" + m3u8.length());
            }
        }

        return response;
    }
}
