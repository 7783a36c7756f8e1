package com.cyviria.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;

import fi.iki.elonen.NanoHTTPD;

public class BaseDownloadTest {
    /** A plain http source: one small file, anything else 404. */
    static class Source extends NanoHTTPD {
        Source() {
            super("127.0.0.1", 0);
        }

        @Override
        public Response serve(IHTTPSession session) {
            if (session.getUri().equals("/ch1.mp4")) {
                return new Response(Response.Status.OK, "video/mp4", "0123456789");
            }
            return new Response(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "");
        }
    }

    private Source source;

    @Before
    public void setUp() throws IOException {
        source = new Source();
        source.start();
    }

    @After
    public void tearDown() {
        source.stop();
    }

    private static void waitPrepared(BaseDownload download, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!download.prepare2() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }

    @Test
    public void plainHttpSourcePreparesAndPlaysItsUrl() throws Exception {
        String url = "http://127.0.0.1:" + source.getListeningPort() + "/ch1.mp4";
        BaseDownload download = new TsDownload();
        download.start(url);
        waitPrepared(download, 5000);
        assertTrue(download.prepare2());
        long end = System.currentTimeMillis() + 5000;
        while (download.getProgress() < 100 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // the whole source was read
        assertEquals(100, download.getProgress());
        assertEquals(url, download.getPlayUrl());
    }

    @Test
    public void missingSourceNeverPrepares() throws Exception {
        BaseDownload download = new BaseDownload();
        download.start("http://127.0.0.1:" + source.getListeningPort() + "/none");
        waitPrepared(download, 500);
        assertFalse(download.prepare2());
        assertEquals(0, download.getProgress());
    }
}
