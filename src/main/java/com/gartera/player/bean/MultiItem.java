/*
 * Records one source raced by MultiDownloader: its URL, the round it started in, its DownloadTask,
 * an HD flag, an execute-time limit and a history of progress samples. MultiDownloader appends a
 * sample each poll through updateProgress. When it starts another source, it moves the
 * checkProgres baseline to the latest sample through updateCheckProgress, so progress gained since
 * then can be measured. release drops the task, after which the item counts as finished and its
 * history stops growing.
 */
package com.gartera.player.bean;

import com.cyviria.ppcore.Timer;
import com.gartera.player.downloader.DownloadTask;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MultiItem implements Serializable {

    // url info
    String url;
    // round in which the item was started
    int start;
    /**
     * Baseline progress, 0 until updateCheckProgress copies the latest sample; getCheckPregress
     * and getCurProgress both return it.
     */
    int checkProgres;
    Timer timer = new Timer();
    private DownloadTask downloader;
    boolean hd;
    long executeTime;
    List<Integer> progress;


    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public List<Integer> getProgress() {
        return progress;
    }

    public void setProgress(List<Integer> progress) {
        this.progress = progress;
    }

    public boolean isHd() {
        return hd;
    }

    public void setHd(boolean hd) {
        this.hd = hd;
    }

    public MultiItem(int start, String url, DownloadTask downloader, boolean hd, long executeTime) {
        this.start = start;
        this.url = url;
        this.downloader = downloader;
        this.hd = hd;
        this.executeTime = executeTime;
        // Seeding the history with 0 gives updateCheckProgress a last sample to read even before
        // any poll has added one.
        progress = new ArrayList<>();
        progress.add(0);
    }

    public long getTime() {
        return timer.getTime();
    }

    public DownloadTask getDownloader() {
        return downloader;
    }

    public void setDownloader(DownloadTask downloader) {
        this.downloader = downloader;
    }

    public int getCheckPregress() {
        return checkProgres;
    }

    public void updateProgress(int value) {
        if (downloader != null && progress != null) {
            progress.add(value);
        }
    }

    /**
     * Nulling the task makes repeat calls no-ops and stops updateProgress and updateCheckProgress
     * from changing anything.
     */
    public void release() {
        if (downloader != null) {
            downloader.release();
            downloader = null;
        }
    }

    public int getCurProgress() {
        return checkProgres;
    }

    public void updateCheckProgress() {
        if (downloader != null && progress.size() > 0) {
            checkProgres = progress.get(progress.size() - 1);
        }
    }

    public long getExecuteTime() {
        return executeTime;
    }

    public void setExecuteTime(long executeTime) {
        this.executeTime = executeTime;
    }
}
