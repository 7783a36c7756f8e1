/*
 * Tests ProxyServer and M3U8Download against a NanoHTTPD source on loopback that serves a
 * two-segment playlist. The source answers Range requests with 206 parts, or, under /whole/, with
 * whole bodies and 200. The download goes through the proxy, which serves a rewritten playlist
 * under a per-download path and segment bytes built from ranged parts. The tests step
 * Robolectric's main looper so timed retries come due, and also test SegmentedInputStream on its
 * own for blocking reads, offset reads and overlapping writes.
 */
package com.gartera.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.cyviria.download.M3U8Download;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;

import fi.iki.elonen.NanoHTTPD;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProxyServerTest {
    /**
     * The segments are named seg0.ts and seg1.ts; the proxy's playlist is expected to drop the seg
     * prefix, giving 0.ts and 1.ts.
     */
    static final String PLAYLIST = "#EXTM3U\n#EXT-X-TARGETDURATION:2\n#EXTINF:2,\nseg0.ts\n#EXTINF:2,\nseg1.ts";
    // 37 bytes split in 8 ranges; 5 bytes fewer than 8 ranges
    static final byte[] SEG0 = "0123456789abcdefghijklmnopqrstuvwxyz!".getBytes();
    static final byte[] SEG1 = "tiny!".getBytes();

    /** The remote stream: playlist and segments, with byte ranges; under /whole/ without them. */
    static class Source extends NanoHTTPD {
        Source() {
            super("127.0.0.1", 0);
        }

        @Override
        public Response serve(IHTTPSession session) {
            String uri = session.getUri();
            // a server without ranges answers every request whole, with 200
            boolean whole = uri.startsWith("/whole/");
            // Paths under /whole/ are mapped onto /live/, so both serve the same content and
            // differ only in how ranges are handled.
            uri = uri.replaceFirst("^/whole/", "/live/");
            if (uri.equals("/live/index.m3u8")) {
                return new Response(Response.Status.OK, "application/vnd.apple.mpegurl", PLAYLIST);
            }
            byte[] data = uri.equals("/live/seg0.ts") ? SEG0 : uri.equals("/live/seg1.ts") ? SEG1 : null;
            if (data == null) {
                return new Response(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "");
            }
            String range = session.getHeaders().get("range");
            if (range == null || whole) {
                return new Response(Response.Status.OK, "video/mp2t", new ByteArrayInputStream(data));
            }
            // A header such as bytes=10-14 splits into start 10 and end 14. The end is inclusive,
            // so copyOfRange takes end + 1, here five bytes. Both numbers must be present.
            String[] se = range.substring("bytes=".length()).split("-");
            int start = Integer.parseInt(se[0]);
            int end = Integer.parseInt(se[1]);
            return new Response(Response.Status.PARTIAL_CONTENT, "video/mp2t",
                    new ByteArrayInputStream(Arrays.copyOfRange(data, start, end + 1)));
        }
    }

    private Source source;

    @Before
    public void setUp() throws IOException {
        source = new Source();
        source.start();
        // The proxy is started for every test with the application context; its port is read later
        // from ProxyServer.port.
        ProxyServer.start(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        source.stop();
    }

    @Test
    public void servesRewrittenPlaylistAndSegments() throws Exception {
        M3U8Download download = new M3U8Download();
        download.start("http://127.0.0.1:" + source.getListeningPort() + "/live/index.m3u8?k=1");
        awaitPrepared(download);
        String playUrl = download.getPlayUrl();
        // The play URL points at the proxy, with a path of 32 word characters followed by
        // playlist.m3u8.
        assertTrue(playUrl, playUrl.matches("http://127\\.0\\.0\\.1:" + ProxyServer.port + "/\\w{32}/playlist\\.m3u8"));
        assertEquals(PLAYLIST.replace("seg", ""), new String(fetch(playUrl, null)));

        String[] type = new String[1];
        String base = playUrl.replace("playlist.m3u8", "");
        assertArrayEquals(SEG0, fetch(base + "0.ts", type));
        assertEquals("video/mp2t", type[0]);
        // a segment is served again, e.g. when the player reopens it
        assertArrayEquals(SEG0, fetch(base + "0.ts", null));
        assertArrayEquals(SEG1, fetch(base + "1.ts", null));

        download.release();
        // Once released, the proxy answers the old play URL with 500.
        assertEquals(500, ((HttpURLConnection) new URL(playUrl).openConnection()).getResponseCode());
    }

    @Test
    public void playlistThatCannotLoadEndsPrepareWithNoProgress() throws Exception {
        M3U8Download download = new M3U8Download();
        download.start("http://127.0.0.1:" + source.getListeningPort() + "/live/none.m3u8");
        // the loader retries three times, 1, 2 and 3 s apart, before it gives up
        awaitPrepared(download);
        // Prepare still ends, and progress stays at 0 because no playlist was loaded.
        assertTrue(download.ensurePrepared());
        assertEquals(0, download.getProgress());
        download.release();
    }

    @Test
    public void segmentFromSourceWithoutRangesIsServedIntact() throws Exception {
        M3U8Download download = new M3U8Download();
        download.start("http://127.0.0.1:" + source.getListeningPort() + "/whole/index.m3u8");
        awaitPrepared(download);
        String segment = download.getPlayUrl().replace("playlist.m3u8", "0.ts");
        assertArrayEquals(SEG0, fetch(segment, null));
        // every part's download has written the reply it got by now
        Thread.sleep(500);
        // Fetched a second time, the segment must still match, so late part writes did not alter
        // the stored bytes.
        assertArrayEquals(SEG0, fetch(segment, null));
        download.release();
    }

    @Test
    public void singleByteReadWaitsForItsByteAndStaysAtTheEnd() throws Exception {
        // A one-byte buffer: the writer thread fills it after 300 ms, so read must block until
        // then.
        final SegmentedInputStream stream = new SegmentedInputStream(new byte[1]);
        new Thread(() -> {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
            }
            stream.writeSegment(new byte[] {7}, 0, 1);
        }).start();
        assertEquals(7, stream.read());
        // With the only byte consumed, the next read reports end of stream.
        assertEquals(-1, stream.read());
    }

    @Test
    public void readAtABufferOffsetChecksTheStreamPosition() {
        SegmentedInputStream stream = new SegmentedInputStream(new byte[8]);
        stream.writeSegment("abcd".getBytes(), 0, 4);
        byte[] buffer = new byte[8];
        // Reading into buffer offset 4 must use the stream's own position 0 rather than the buffer
        // offset, so all four written bytes come back.
        assertEquals(4, stream.read(buffer, 4, 4));
        assertEquals("abcd", new String(buffer, 4, 4));
    }

    @Test
    public void blockWrittenAgainInsideAnEarlierOneKeepsItsEnd() {
        SegmentedInputStream stream = new SegmentedInputStream(new byte[8]);
        stream.writeSegment("abcdefgh".getBytes(), 0, 8);
        // a retried range writes its first bytes again
        stream.writeSegment("cd".getBytes(), 2, 2);
        // The second write ends at byte 4, inside the earlier block from 0 to 8, yet the stream
        // still counts all 8 bytes as written.
        assertTrue(stream.isComplete());
    }

    /** Runs the main looper (its clock 500 ms a turn, so retries come due) until prepared. */
    private static void awaitPrepared(M3U8Download download) throws InterruptedException {
        // Gives up after ten seconds of real time; callers then assert on whatever state was
        // reached.
        long end = System.currentTimeMillis() + 10000;
        while (!download.ensurePrepared() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // The short sleep lets the download's own threads move on between looper turns.
            Thread.sleep(20);
        }
    }

    static byte[] fetch(String url, String[] type) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Any status other than 200 fails the test at once, including a 206 from the proxy.
        assertEquals(200, conn.getResponseCode());
        if (type != null) {
            // type, when given, is a one-element array that carries the Content-Type back to the
            // caller.
            type[0] = conn.getContentType();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = conn.getInputStream()) {
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return out.toByteArray();
    }
}
