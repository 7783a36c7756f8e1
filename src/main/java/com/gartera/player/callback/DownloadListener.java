/*
 * Callbacks from a BaseDownloader for preparation, errors by type code, progress percent and rate,
 * the URL to play, and per-index DownloadInfo; the last three carry a millisecond value.
 */
package com.gartera.player.callback;

import com.gartera.player.downloader.BaseDownloader;
import com.gartera.player.downloader.DownloadInfo;

public interface DownloadListener {
    void onPrepared(BaseDownloader downloader);

    void onError(BaseDownloader downloader, int type);

    void onProgress(BaseDownloader downloader, int percent, int rate, long ms);

    void onPlay(BaseDownloader downloader, String playUrl, long ms);

    void onInfo(DownloadInfo info, int index, long ms);
}
