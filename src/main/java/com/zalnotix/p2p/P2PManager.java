/*
 * Enum singleton for the P2P engine. Callers set the share flag, then call init, which only logs
 * that flag. getVersion always reports 0.
 */
package com.zalnotix.p2p;

import android.content.Context;

import com.lordara.base.debug.logger.Logger;

/**
 * Front of the P2P engine. The engine is a native library that this build does not hold, so
 * nothing is loaded here: downloads go over plain HTTP and the engine version is 0 (none).
 */
public enum P2PManager {
    INSTANCE;

    private static final String TAG = "P2PManager";

    private boolean share;

    /**
     * Whether this process may share downloaded data with peers (only the main process).
     */
    public void isShare(boolean share) {
        // Only init reads this flag, so it must be set before init for the log to show it.
        this.share = share;
    }

    public void init(Context context) {
        Logger.d(TAG, "no P2P engine, share = " + share);
    }

    /**
     * Version of the loaded engine; 0 while none is loaded.
     */
    public int getVersion() {
        return 0;
    }
}
