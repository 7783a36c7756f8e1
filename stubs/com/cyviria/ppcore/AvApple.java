// Stand-in for the native engine's AvApple: its native methods are plain Java no-ops, since the
// engine library is not available.
package com.cyviria.ppcore;

public class AvApple extends AppleX {

    private boolean nativeSetup(String appKey) {
        return true;
    }

    private static void nativeSetLog(int level) {
    }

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
