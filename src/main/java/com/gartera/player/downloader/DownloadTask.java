/*
 * Wraps a BaseDownload so every call tolerates a null download, returning 0 or an empty string
 * instead, and remembers a successful prepare.
 */
package com.gartera.player.downloader;

import com.cyviria.download.BaseDownload;
import com.gartera.data.manager.ReportManager;

public class DownloadTask {

    private BaseDownload download;
    private ReportManager manager;
    private long startTime;

    private boolean prepared = false;

    public DownloadTask(BaseDownload download, ReportManager manager, long startTime) {
        this.download = download;
        this.manager = manager;
        this.startTime = startTime;
    }

    public void start(String url) {
        if (download != null) {
            download.start(url);
        }
    }

    /**
     * Only a true result is cached: once prepared, later calls return true without asking the
     * download again. A false result is retried on each call, as MultiDownloader does on every
     * poll.
     */
    public boolean ensurePrepared() {
        if (!prepared) {
            prepared = prepare();
        }
        return prepared;
    }

    /**
     * Bypasses the cache and queries the download on each call.
     */
    public boolean prepare() {
        return download != null && download.ensurePrepared();
    }

    public int getProgress() {
        return download != null ? download.getProgress() : 0;
    }

    public int getRate() {
        return download != null ? download.getRate() : 0;
    }

    public void stop() {
        if (download != null) {
            download.stop();
        }
    }

    /**
     * The download field stays set, so calls made after release still reach it.
     */
    public void release() {
        if (download != null) {
            download.release();
        }
    }

    public String getSrcUrl() {
        return download != null ? download.getSrcUrl() : "";
    }

    public String getPlayUrl() {
        return download != null ? download.getPlayUrl() : "";
    }

    @Override
    public void finalize() {
        if (download != null) {
            download.finalize();
        }
    }
}
