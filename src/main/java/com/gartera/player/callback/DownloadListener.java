package com.gartera.player.callback;

import com.gartera.player.downloader.BaseDownloader;
import com.gartera.player.downloader.DownloadInfo;

public interface DownloadListener {
    void onStart(BaseDownloader downloader);

    void onStatusChanged(BaseDownloader downloader, int status);

    void onChunkDownloaded(BaseDownloader downloader, int percent, int rate, long ms);

    void onFileComplete(BaseDownloader downloader, String playUrl, long ms);

    void onTaskUpdate(DownloadInfo info, int index, long ms);
}
