package com.gartera.player.callback;

import com.gartera.player.downloader.BaseDownloader;
import com.gartera.player.downloader.DownloadInfo;

public interface DownloadListener {
    void onStart(BaseDownloader downloader);

    void onStatusChanged(BaseDownloader downloader, int status);

    void onChunkDownloaded(BaseDownloader downloader, int index, int total, long ms);

    void onFileComplete(BaseDownloader downloader, String filePath, long ms);

    void onTaskUpdate(DownloadInfo taskInfo, int curSize, long downloadSpeed);
}
