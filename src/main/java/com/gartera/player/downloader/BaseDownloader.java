/*
 * Shared base for the downloaders: it keeps the URL, source type, status and listener, and runs a
 * tick loop on the inherited message methods. startTicking posts MSG_TICK with a delay of 50. Each
 * tick calls the subclass's onTick and re-posts while running is set, and stopTicking clears the
 * flag and drops any pending tick. Subclasses move status through the Status values and report
 * through the notify methods, each of which does nothing without a listener.
 */
package com.gartera.player.downloader;

import android.content.Context;
import android.os.Message;

import com.cyviria.download.BaseDownload;
import com.cyviria.ppcore.Timer;
import com.gartera.bean.tv.TvUrlBean;
import com.gartera.data.manager.BaseManager;
import com.gartera.player.callback.DownloadListener;

import java.util.List;

public abstract class BaseDownloader extends BaseManager {

    public enum Status {
        INIT, LOADING, PLAY, ERROR, END
    }

    private static int MSG_TICK = 1;
    private int sourceType;
    private DownloadListener listener;
    private List<TvUrlBean> urlList;
    private String url;
    /**
     * 24*60*60*1000 = 86,400,000, the elapsed-time limit after which subclasses stop loading and
     * report error 2.
     */
    private long updateInterval = 24 * 60 * 60 * 1000;
    /**
     * Progress value the subclasses compare against before handing the stream to the listener for
     * playback.
     */
    private int threshold = 30;
    private Timer timer = new Timer();
    private Boolean running = false;

    // State
    protected Status status = Status.INIT;

    public BaseDownloader(Context context) {
        super(context);
    }

    public void setSourceType(int type) {
        sourceType = type;
    }

    public int getSourceType() {
        return sourceType;
    }

    @Override
    protected void onMessage(Message msg) {
        // onTick runs before running is read, so a subclass that calls stopTicking inside onTick
        // ends the loop without another post.
        if (msg.what == MSG_TICK) {
            onTick();
            if (running) {
                sendDelayedMessage(MSG_TICK, 50);
            }
        }
    }

    public int getRate() {
        return 0;
    }

    public int getProgress() {
        return 0;
    }

    public abstract void start();

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    protected void resetTimer() {
        timer.reset();
    }

    protected long getElapsed() {
        return timer.getTime();
    }

    protected void startTicking() {
        running = true;
        sendDelayedMessage(MSG_TICK, 50);
    }

    protected void stopTicking() {
        running = false;
        cancelMessages(MSG_TICK);
    }

    protected void onTick() {
    }

    /**
     * Returns null for an empty URL, which the subclasses turn into error 2.
     */
    protected BaseDownload createDownload(String url, int nSource) {
        return DownloadFactory.createDownload(url, nSource);
    }

    public abstract void stop();

    public abstract void release();

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Same effect as setUrl; subclasses call it when they pick the URL themselves.
     */
    protected void setUrlInternal(String url) {
        this.url = url;
    }

    public void setUrlList(List<TvUrlBean> urlList) {
        this.urlList = urlList;
    }

    public long getUpdateInterval() {
        return updateInterval;
    }

    public int getThreshold() {
        return threshold;
    }

    public int getDuration() {
        return 0;
    }

    public int getCurrentProgress() {
        return 0;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    protected void notifyPrepared() {
        if (listener != null) {
            listener.onPrepared(this);
        }
    }

    protected void notifyProgress(int percent, int rate, long elapsed) {
        if (listener != null) {
            listener.onProgress(this, percent, rate, elapsed);
        }
    }

    protected void notifyPlay(String playUrl, long elapsed) {
        if (listener != null) {
            listener.onPlay(this, playUrl, elapsed);
        }
    }

    /**
     * Unlike the other notifications it passes the info and a source index instead of this
     * downloader.
     */
    protected void notifyInfo(DownloadInfo info, int index, long elapsed) {
        if (listener != null) {
            listener.onInfo(info, index, elapsed);
        }
    }

    protected void notifyError(int type) {
        if (listener != null) {
            listener.onError(this, type);
        }
    }


}
