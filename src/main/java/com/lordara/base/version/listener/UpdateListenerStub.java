/*
 * Receives DownloadCallback calls on a Binder thread and replays them on the main looper. For
 * UpdateCallback it renames onReplaced to onFinish and onFail to onFailure, and passes the other
 * calls through.
 */
package com.lordara.base.version.listener;

import android.content.Context;
import android.os.Handler;

/**
 * Binder end of a download: hands each event to the callback on the main thread. A null
 * callback drops them.
 */
public class UpdateListenerStub extends DownloadCallback.Stub {

    private final Handler handler;
    private final UpdateCallback callback;

    public UpdateListenerStub(Context context, UpdateCallback callback) {
        // A handler on the main looper keeps callback calls on the main thread, in arrival order.
        this.handler = new Handler(context.getMainLooper());
        this.callback = callback;
    }

    @Override
    public void onStart() {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
    }

    @Override
    public void onProgress(final int progress) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onProgress(progress);
            }
        });
    }

    @Override
    public void onReplaced() {
        post(new Runnable() {
            @Override
            public void run() {
                // The Binder name and the callback name differ, but both mark that another
                // callback took over this download.
                callback.onFinish();
            }
        });
    }

    @Override
    public void onSuccess(final String apk) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(apk);
            }
        });
    }

    @Override
    public void onFail(final String status) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(status);
            }
        });
    }

    /**
     * callback is final, so the null check made here still holds when the runnable runs; with a
     * null callback nothing is posted and each event is dropped.
     */
    private void post(Runnable r) {
        if (callback != null) {
            handler.post(r);
        }
    }
}
