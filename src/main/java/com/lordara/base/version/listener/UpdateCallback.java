/*
 * Receives the events of one download; UpdateListenerStub turns the Binder calls onReplaced into
 * onFinish and onFail into onFailure.
 */
package com.lordara.base.version.listener;

/**
 * Progress of an update download, delivered on the main thread by UpdateListenerStub.
 */
public interface UpdateCallback {

    void onStart();

    void onProgress(int progress);

    /** Another callback took over this download. */
    void onFinish();

    void onFailure(String message);

    /** The verified file, given by its path. */
    void onSuccess(String result);
}
