/*
 * Plays one URL with the same tick-driven INIT, LOADING and PLAY steps as LivetvDownloader. It
 * always asks the factory for type 20 and plays as soon as progress reaches the threshold.
 * Progress is reported raw rather than as a share of the threshold.
 */
package com.gartera.player.downloader;

import android.content.Context;

import com.cyviria.download.BaseDownload;
import com.lordara.base.utils.StringUtils;

public class SingleDownloader extends BaseDownloader {

    private BaseDownload download;

    public SingleDownloader(Context context) {
        super(context);
    }

    @Override
    public void start() {
        // Type 20 yields TslpDownload unless the URL starts with rlp.
        startDownload(getUrl(), 20);
    }

    /**
     * Error 1 for an empty URL, error 2 when the factory returns null; neither path starts
     * ticking.
     */
    private void startDownload(String url, int type) {
        // check url
        if (StringUtils.isEmpty(url)) {
            setStatus(Status.ERROR);
            notifyError(1);
            return;
        }
        // set url
        setUrlInternal(url);
        // create download
        download = createDownload(url, type);
        if (download == null) {
            status = Status.ERROR;
            notifyError(2);
            return;
        }
        // init timer
        resetTimer();
        // start download
        setStatus(Status.INIT);
        download.setSrcUrl(url);
        download.start(url);
        notifyPrepared();
        startTicking();
    }

    @Override
    protected void onTick() {
        if (download != null) {
            switch (getStatus()) {
                case INIT:
                    onInit();
                    break;
                case LOADING:
                    onLoading();
                    break;
                case PLAY:
                    onPlay();
                    break;
            }
        }
    }

    private void onInit() {
        if (download.ensurePrepared()) {
            status = Status.LOADING;
        }
    }

    private void onLoading() {
        int nProgress = download.getProgress();
        long nElapsed = getElapsed();
        // Example: with threshold 30, progress 29 keeps loading and 30 plays.
        if (nProgress >= getThreshold()) {
            // play
            stopTicking();
            setStatus(Status.PLAY);
            notifyPlay(download.getPlayUrl(), nElapsed);
            // cleanUp runs only after the play URL has been passed to the listener.
            download.cleanUp();
        } else {
            // On timeout ticking stops and error 2 is sent, but status stays LOADING.
            if (nElapsed > getUpdateInterval()) {
                // error
                stopTicking();
                notifyError(2);
            } else {
                // loading
                notifyProgress(download.getProgress(), download.getRate() / 1024, nElapsed);
            }
        }
    }

    private void onPlay() {

    }

    @Override
    public void stop() {
        stopTicking();
        if (download != null) {
            download.stop();
        }
    }

    @Override
    public void release() {
        stopTicking();
        if (download != null) {
            download.release();
            // Clearing the field turns later ticks into no-ops.
            download = null;
        }
    }

}
