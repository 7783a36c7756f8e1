package com.cyviria.ppcore;

public class PfBridge {
    /**
     * These are the stop codes PfClient sends: 2 on a non-200 reply, 4 when the stream ends short,
     * 8 on full completion.
     */
    public static final int pfcNotFound = 2;
    public static final int pfcTerminate = 4;
    public static final int pfcFinish = 8;

    private native String nativeOnRequest(byte[] data, int len);
    private native void nativeOnResponse(byte[] data, int len);
    private native byte[] nativeGetData();
    private native void nativeStop(int code);
    private native void nativeRelease();
    private static native String nativeInit();

    /**
     * Java never assigns this field; each method reads it to decide whether to call into native
     * code.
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
