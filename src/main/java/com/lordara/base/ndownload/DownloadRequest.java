/*
 * Holds what a DownloadTask needs: the url, P2P params, save directory and expected md5. The
 * fields are package-private, and the task reads them when it runs on the pool.
 */
package com.lordara.base.ndownload;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.lordara.base.ndownload.storage.StoragePaths;
import com.zalnotix.p2p.P2PParams;

/**
 * One file to fetch: DownloadRequest.create(url, p2p).saveDir(dir).md5(md5).start(listener).
 */
public class DownloadRequest {

    final String url;
    final P2PParams p2p;
    /**
     * Must be set before start, because the task fails with StorageError when it is null.
     */
    String saveDir;
    String md5;

    private DownloadRequest(String url, P2PParams p2p) {
        this.url = url;
        this.p2p = p2p;
    }

    public static DownloadRequest create(String url, P2PParams p2p) {
        return new DownloadRequest(url, p2p);
    }

    public DownloadRequest saveDir(String saveDir) {
        this.saveDir = saveDir;
        return this;
    }

    /** The file must have this md5 to complete; null skips the check. */
    public DownloadRequest md5(String md5) {
        this.md5 = md5;
        return this;
    }

    public DownloadTask start(DownloadListener listener) {
        DownloadTask task = new DownloadTask(this, listener);
        // The task is queued; the returned object lets the caller cancel it.
        DownloadHelper.execute(task);
        return task;
    }

    /**
     * The name the file gets in its directory: StoragePaths' name with the url's extension.
     */
    public static String fileName(String url, P2PParams p2p) {
        String ext = MimeTypeMap.getFileExtensionFromUrl(url);
        return StoragePaths.buildFileName(url, p2p, TextUtils.isEmpty(ext) ? null : "." + ext);
    }
}
