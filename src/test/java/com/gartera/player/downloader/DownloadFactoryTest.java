/*
 * Tests how DownloadFactory picks a download class from the URL prefix and the type number. It
 * also tests preparation and progress of the plain-http download against a small local NanoHTTPD
 * server. Source is also used by MultiDownloaderTest. setUp starts it on a free port for each test
 * and tearDown stops it. start works off the calling thread, so waitPrepared polls ensurePrepared
 * rather than expecting an immediate result.
 */
package com.gartera.player.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cyviria.download.BaseDownload;
import com.cyviria.download.M3U8Download;
import com.cyviria.download.RlpDownload;
import com.cyviria.download.TsDownload;
import com.cyviria.download.TslpDownload;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;

import fi.iki.elonen.NanoHTTPD;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadFactoryTest {
    /** A plain http source: one small file, anything else 404. */
    static class Source extends NanoHTTPD {
        Source() {
            // Port 0 lets the system choose a free port; tests read it back with getListeningPort.
            super("127.0.0.1", 0);
        }

        @Override
        public Response serve(IHTTPSession session) {
            if (session.getUri().equals("/ch1.mp4")) {
                // A ten-byte body, small enough that progress reaches 100 well inside the test's
                // wait.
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

    /**
     * Polls every 20 ms until prepared or until ms have passed; on timeout it simply returns and
     * leaves the verdict to the caller's assert.
     */
    private static void waitPrepared(BaseDownload download, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!download.ensurePrepared() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }

    @Test
    public void plainHttpSourcePreparesAndPlaysItsUrl() throws Exception {
        String url = "http://127.0.0.1:" + source.getListeningPort() + "/ch1.mp4";
        // An http URL with type 5 yields a TsDownload.
        BaseDownload download = DownloadFactory.createDownload(url, 5);
        assertTrue(download instanceof TsDownload);
        download.start(url);
        waitPrepared(download, 5000);
        assertTrue(download.ensurePrepared());
        // Progress is polled on its own, because being prepared does not yet mean the whole body
        // was read.
        long end = System.currentTimeMillis() + 5000;
        while (download.getProgress() < 100 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // the whole source was read
        assertEquals(100, download.getProgress());
        // A plain http download plays straight from its source URL.
        assertEquals(url, download.getPlayUrl());
    }

    @Test
    public void missingSourceNeverPrepares() throws Exception {
        // A plain http URL with type 99 yields the base class itself, not a subclass.
        BaseDownload download = DownloadFactory.createDownload("http://x/", 99);
        assertEquals(BaseDownload.class, download.getClass());
        // The server answers this path with 404, so preparation must never succeed and nothing is
        // counted as read.
        download.start("http://127.0.0.1:" + source.getListeningPort() + "/none");
        waitPrepared(download, 500);
        assertFalse(download.ensurePrepared());
        assertEquals(0, download.getProgress());
    }

    @Test
    public void urlPrefixComesBeforeType() {
        assertTrue(DownloadFactory.createDownload("rlp://f1", 8) instanceof RlpDownload);
        assertTrue(DownloadFactory.createDownload("tslp://f1", 8) instanceof TslpDownload);
        assertTrue(DownloadFactory.createDownload("http://h/a.m3u8", 8) instanceof M3U8Download);
        assertTrue(DownloadFactory.createDownload("http://h/a", 20) instanceof TslpDownload);
        assertNull(DownloadFactory.createDownload("", 8));
    }
}
