/*
 * Holds one task's id, source URL, progress and rate as MultiDownloader.toInfo fills them for
 * listeners; only the rate has a getter.
 */
package com.gartera.player.downloader;

public class DownloadInfo {

    String id;
    String srcUrl;
    int progress;
    int rate;

    public void setId(String id) {
        this.id = id;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setSrcUrl(String srcUrl) {
        this.srcUrl = srcUrl;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }
}
