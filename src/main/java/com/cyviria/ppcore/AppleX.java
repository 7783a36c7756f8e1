/*
 * open starts a daemon thread that connects to the url. On a 2xx reply the thread records the
 * content length, marks the handle ready and reads up to PROBE_SIZE bytes, counting them and
 * timestamping each read. getProgress and getRate compute their values from those counters on the
 * caller's thread. close only raises a flag, which the read loop checks between reads.
 */
package com.cyviria.ppcore;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Handle of one stream opened in the core. For a plain http(s) source it reads the head of the
 * source on its own thread: ready once the source answers 2xx, progress and rate from what was
 * read. The engine's streams (AvApple, TslpApple) extend it.
 */
public class AppleX {
    // bytes read before the source counts as fully buffered
    private static final int PROBE_SIZE = 128 * 1024;

    private volatile boolean mReady;
    private volatile boolean mEnded;
    private volatile boolean mClosed;
    private volatile long mRead;
    /**
     * Stays -1 until the reply arrives. getContentLength also returns -1 when the length is
     * unknown, and getProgress then falls back to PROBE_SIZE.
     */
    private volatile long mLength = -1;
    private long mStartTime;
    private volatile long mReadTime;

    public void open(final String url) {
        mStartTime = PPCore.getTimer();
        Thread thread = new Thread("AppleX") {
            @Override
            public void run() {
                probe(url);
            }
        };
        thread.setDaemon(true);
        thread.start();
    }

    private void probe(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            // A non-2xx reply returns with mReady still false, so isReady never becomes true for
            // this handle.
            if (conn.getResponseCode() / 100 != 2) {
                return;
            }
            mLength = conn.getContentLength();
            mReady = true;
            InputStream in = conn.getInputStream();
            byte[] buffer = new byte[8192];
            int n;
            while (!mClosed && mRead < PROBE_SIZE && (n = in.read(buffer)) != -1) {
                mRead += n;
                mReadTime = PPCore.getTimer();
            }
            // A close during the loop leaves mEnded false, so progress stays at the share already
            // read. A source shorter than PROBE_SIZE finishes here and reports 100.
            mEnded = !mClosed;
        } catch (IOException e) {
            // not ready, or stays at the progress reached
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public boolean isReady() {
        return mReady;
    }

    public int getProgress() {
        if (!mReady) {
            return 0;
        }
        if (mEnded) {
            return 100;
        }
        // Example: a 65536-byte file gives target 65536, so 32768 bytes read report 50. An unknown
        // length uses 131072.
        long target = mLength > 0 ? Math.min(mLength, PROBE_SIZE) : PROBE_SIZE;
        return (int) Math.min(100, mRead * 100 / target);
    }

    /**
     * Bytes per second over the reading so far.
     */
    public int getRate() {
        long elapsed = mReadTime - mStartTime;
        // Example: 131072 bytes whose last read came 2000 ms after open give 65536 bytes per
        // second. Once reading stops, the rate freezes.
        return elapsed > 0 ? (int) (mRead * 1000 / elapsed) : 0;
    }

    public void close() {
        mClosed = true;
    }
}
