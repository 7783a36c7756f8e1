/*
 * Receives CheckResultCallback calls on a Binder thread and reposts each one to the main looper.
 * onCheckStart, onUpdating, onNewVersion and onNoUpdate map to the listener's onStart, onProgress,
 * onYes and onNo.
 */
package com.lordara.base.version.listener;

import android.content.Context;
import android.os.Handler;

import com.lordara.base.version.bean.AppVInfo;

/**
 * Binder end of a check: hands each result to the listener on the main thread.
 */
public class CheckCallbackStub extends CheckResultCallback.Stub {

    private final Handler handler;
    /**
     * The listener is called without a null check, so it must not be null.
     */
    private final UpdateCheckListener listener;

    public CheckCallbackStub(Context context, UpdateCheckListener listener) {
        // The handler is built on the context's main looper, so listener methods always run on the
        // main thread, in the order the calls arrived.
        this.handler = new Handler(context.getMainLooper());
        this.listener = listener;
    }

    @Override
    public void onCheckStart() {
        // Posting returns at once, so the blocking Binder call from the sender ends without
        // waiting for UI work.
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
            }
        });
    }

    @Override
    public void onUpdating(final AppVInfo info) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(info);
            }
        });
    }

    @Override
    public void onNewVersion(final AppVInfo info) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onYes(info);
            }
        });
    }

    @Override
    public void onNoUpdate() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onNo();
            }
        });
    }
}
