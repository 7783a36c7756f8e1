/*
 * Serves one media segment. The first part of the path picks the loader, and the number before the
 * dot in the last part picks the segment. The handler starts that segment's download, then holds
 * the request thread while it polls until the segment is ready, the loader stops, or 20 seconds
 * pass. Any failing step leaves the response null.
 */
package com.gartera.proxy.handler;

import android.content.Context;
import android.util.Log;

import com.gartera.download.DownloaderRegistry;
import com.gartera.download.ElapsedTimer;
import com.gartera.download.M3u8Loader;
import com.gartera.download.SegmentedInputStream;
import com.gartera.download.TsDownloader;

import java.io.ByteArrayInputStream;

import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import fi.iki.elonen.NanoHTTPD.Response;

public class TsHandler extends BaseHandler {
    public TsHandler(Context context) {
        super(context);
    }

    @Override
    public Response serve(IHTTPSession session) {
        Response response = null;
        String uri = session.getUri();

        String mime_type = "video/mp2t";
        String[] list = uri.split("/");

        Log.i("ExampleTv", "-----ServeTs----uri:" + uri);
        // A path with fewer than two parts, such as "/", ends here with a null response.
        if (list.length < 2) {
            return response;
        }
        M3u8Loader downloader = DownloaderRegistry.lookup(list[1]);
        if (downloader != null) {
            // "/abc/7.ts" gives a last part of "7.ts", which splits into "7" and "ts", so pos is
            // 7. The split is empty only when the last part consists solely of dots.
            String[] tsList = list[list.length - 1].split("\\.");
            if (tsList.length == 0) {
                return response;
            }
            int pos;
            try {
                // A segment name that is not a number, e.g. "seg7.ts", returns null.
                pos = Integer.parseInt(tsList[0]);
            } catch (NumberFormatException e) {
                Log.i("ExampleTv", "-----ServeTs----invalid segment:" + tsList[0]);
                return response;
            }
            Log.i("ExampleTv", "-----ServeTs----pos:" + pos);
            // Null when the loader has no segment at that index.
            TsDownloader tsDownloader = downloader.getDownloader(pos);
            if (tsDownloader == null) {
                Log.i("ExampleTv", "-----ServeTs----tsDownloader == null");
            } else {
                // start is called on every request for the segment, including repeats.
                tsDownloader.start();
                // The timer starts after start(), so the 20-second limit covers only the wait.
                // With 100 ms sleeps, the loop can overrun the limit by about one sleep.
                ElapsedTimer timer = new ElapsedTimer();
                // Wait up to 20 seconds for the segment to become ready
                while (downloader.isRunning() && !tsDownloader.isReady() && timer.elapsedMillis() <= 20000) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        // An interrupt is logged and polling goes on; only the loop's three
                        // conditions end it.
                        Log.i("ExampleTv", "-----ServeTs----InterruptedException:" + e.getMessage());
                        e.printStackTrace();
                    }
                }
                // If the loop ended because the loader stopped or time ran out, the segment is not
                // ready and null is returned.
                if (tsDownloader.isReady()) {
                    SegmentedInputStream sis = tsDownloader.getBuffer();
                    if (sis == null) {
                        // A missing buffer is replaced by a single zero byte so the reply still
                        // has a body.
                        sis = new SegmentedInputStream(new byte[1]);
                        Log.i("ExampleTv", "-----ServeTs----inputStream == null");
                    }
                    // Each reply reads the complete segment from its start with a stream of its own,
                    // so a request for it again does not move another reply's position.
                    final Response.Status status = Response.Status.OK;
                    response = new Response(status, mime_type, new ByteArrayInputStream(sis.data));
                    response.addHeader("Access-Control-Allow-Origin", "*");
                    response.addHeader("Cache-Control", "no-cache");
                    // The header uses the downloader's reported length, not a measurement of the
                    // data array.
                    response.addHeader("Content-Length", "" + tsDownloader.getContentLength());
                }
            }
        }

        return response;
    }
}
