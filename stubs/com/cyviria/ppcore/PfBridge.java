// Stand-in for the native side of PfBridge: the request's path names the file and the upstream
// bytes pass through unchanged behind a plain HTTP header; there is no key.
package com.cyviria.ppcore;

import java.io.ByteArrayOutputStream;

public class PfBridge {
    /**
     * These are the stop codes PfClient sends: 2 on a non-200 reply, 4 when the stream ends short
     * or the upstream fails, 8 on full completion.
     */
    public static final int pfcNotFound = 2;
    public static final int pfcTerminate = 4;
    public static final int pfcFinish = 8;

    private final ByteArrayOutputStream mOut = new ByteArrayOutputStream();
    private boolean mHeaderSent;

    private String nativeOnRequest(byte[] data, int len) {
        // "GET /<fileId> HTTP/1.1"
        String[] line = new String(data, 0, len).split("[ \r\n]");
        if (line.length < 2 || !line[1].startsWith("/") || line[1].length() < 2) {
            return null;
        }
        mNativeContext = 1;
        return line[1].substring(1);
    }

    private void nativeOnResponse(byte[] data, int len) {
        if (!mHeaderSent) {
            mHeaderSent = true;
            byte[] header = "HTTP/1.1 200 OK\r\nConnection: close\r\n\r\n".getBytes();
            mOut.write(header, 0, header.length);
        }
        mOut.write(data, 0, len);
    }

    private byte[] nativeGetData() {
        if (mOut.size() == 0) {
            return null;
        }
        byte[] data = mOut.toByteArray();
        mOut.reset();
        return data;
    }

    private void nativeStop(int code) {
        if (!mHeaderSent && code == pfcNotFound) {
            mHeaderSent = true;
            byte[] header = "HTTP/1.1 404 Not Found\r\nConnection: close\r\n\r\n".getBytes();
            mOut.write(header, 0, header.length);
        }
    }

    private void nativeRelease() {
        mNativeContext = 0;
    }

    private static String nativeInit() {
        return null;
    }

    /**
     * Set by the native side, not by PfBridge's own Java: in this stand-in nativeOnRequest sets it
     * once a request names a file and nativeRelease clears it. Each method reads it to decide
     * whether to call into native code.
     */
    private long mNativeContext;
    /**
     * The lock is static, so all bridges in the process serialize on it.
     */
    private static byte[] mMutex = new byte[1];
    /**
     * nativeInit runs once, when the class loads.
     */
    public static String mKey = nativeInit();

    /**
     * Collection also releases, so release can run both explicitly and here. Each run is guarded
     * by mNativeContext.
     */
    @Override
    public void finalize() {
        release();
    }

    public String onRequest(byte[] data, int len) {
        synchronized (mMutex) {
            if (mNativeContext != 0) return null;
            return nativeOnRequest(data, len);
        }
    }

    public void onResponse(byte[] data, int len) {
        synchronized (mMutex) {
            if (mNativeContext != 0) {
                nativeOnResponse(data, len);
            }
        }
    }

    public byte[] getData() {
        synchronized (mMutex) {
            if (mNativeContext != 0) return nativeGetData();
            return null;
        }
    }

    public void stop(int code) {
        synchronized (mMutex) {
            if (mNativeContext != 0) {
                nativeStop(code);
            }
        }
    }

    public void release() {
        synchronized (mMutex) {
            if (mNativeContext != 0) {
                nativeRelease();
            }
        }
    }
}
