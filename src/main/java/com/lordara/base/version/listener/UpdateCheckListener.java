/*
 * Receives a version check's outcome; onStart comes first, and UpdateChecker then sends either
 * onYes or onNo.
 */
package com.lordara.base.version.listener;

import com.lordara.base.version.bean.AppVInfo;

/**
 * Result of a version check, delivered on the main thread by CheckCallbackStub.
 */
public interface UpdateCheckListener {

    void onStart();

    /** A download of info is already running. */
    void onProgress(AppVInfo info);

    /** A newer version is available. */
    void onYes(AppVInfo info);

    /** No newer version (or the server could not be reached). */
    void onNo();
}
