/*
 * Process-wide singleton that keeps a bounded, oldest-first list of trace steps and writes each
 * step to the debug log as it is added.
 */
package com.lordara.base.version.vdserver;

import android.app.Application;

import com.lordara.base.debug.logger.Logger;

/**
 * Debug trace of the update steps: the last MAX steps, each also logged.
 */
public enum VDRespManager {
    INSTANCE;

    private static final String TAG = "VDResp";
    static final int MAX = 100;

    private final VDResult result = new VDResult();
    private Application application;

    public synchronized void init(Application application) {
        this.application = application;
    }

    /**
     * Synchronized like init, so steps added from different threads cannot interleave; once MAX
     * entries are held the oldest is dropped first, keeping the list at 100.
     */
    public synchronized void add(VDResult.VDInfo info) {
        if (result.infos.size() >= MAX) {
            result.infos.remove(0);
        }
        result.infos.add(info);
        Logger.d(TAG, info.toString());
    }
}
