package com.cyviria.ppcore;

public class AvApple extends AppleX {

    private native boolean nativeSetup(String appKey);
    private static native void nativeSetLog(int level);

    public AvApple(String appKey) {
        // Native setup is serialized on PPCore.mMutex, like setLog.
        synchronized (PPCore.mMutex) {
            nativeSetup(appKey);
        }
    }

    public static void setLog(int level) {
        synchronized (PPCore.mMutex) {
            nativeSetLog(level);
        }
    }

    public static void loadLib() {
    }

    static {
        // Loading this class triggers PPCore.loadLib before any native method is used.
        PPCore.loadLib();
    }
}
