/*
 * Callbacks a DownloadTask makes while it runs. entry is the task itself and url is its url, so
 * one listener can serve many downloads.
 */
package com.lordara.base.ndownload;

import java.io.File;

/**
 * Events of one download, called on the download thread.
 */
public interface DownloadListener {

    /** Percent done, 0 to 100; called when it changes. */
    void onProgress(DownloadTask entry, int progress);

    void onError(DownloadTask entry, String url, Exception e);

    void onCancel(DownloadTask entry, String url);

    /**
     * The verified file. memory is true when it was already on disk and nothing was fetched;
     * speed is in KB/s.
     */
    void onComplete(DownloadTask entry, File file, boolean memory, int speed);
}
