/*
 * Plays one live source: setUrlList takes the first entry's URL and source type, start creates the
 * download through the factory, and the inherited tick loop then drives it. While loading it
 * reports progress as a percentage of the threshold. It hands the play URL to the listener once
 * play is chosen, or reports error 2 after the update interval. stop halts ticking and the
 * download but keeps it; release also drops it, after which ticks do nothing.
 */
package com.gartera.player.downloader;

import android.content.Context;

import com.cyviria.download.BaseDownload;
import com.lordara.base.debug.logger.Logger;
import com.lordara.base.utils.StringUtils;
import com.gartera.bean.tv.TvUrlBean;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Single-source downloader on the base tick loop. It stays in INIT until ensurePrepared succeeds,
 * then in LOADING until it plays or times out.
 */
public class LivetvDownloader extends BaseDownloader {

    private BaseDownload download;

    public LivetvDownloader(Context context) {
        super(context);
    }

    @Override
    public void start() {
        startDownload(getUrl(), getSourceType());
    }

    /**
     * Error 1 means an empty URL and error 2 a download the factory could not create; both return
     * before any ticking starts.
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
        // The timer is reset before the download starts, so elapsed time counts from this call;
        // notifyPrepared fires right after start, before ensurePrepared has succeeded.
        download.setSrcUrl(url);
        download.start(url);
        notifyPrepared();
        startTicking();
    }

    @Override
    protected void onTick() {
        if (download != null) {
            // ERROR and END have no case, so ticks in those states do nothing.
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

    @Override
    public void setUrlList(List<TvUrlBean> urlList) {
        if (urlList != null && !urlList.isEmpty()) {
            for (TvUrlBean info : urlList) {
                Logger.d("LivetvDownloader", info + "");
            }
            // Only the first source is used; with none, start reports error 1 for the empty url.
            setUrlInternal(urlList.get(0).getValue());
            setSourceType(urlList.get(0).getSourceType());
        }
    }

    @Override
    public int getDuration() {
        return download != null ? download.getDuration() : 0;
    }

    @Override
    public int getCurrentProgress() {
        return download != null ? download.getProgress() : 0;
    }

    private void onInit() {
        if (download.ensurePrepared()) {
            status = Status.LOADING;
        }
    }

    private void onLoading() {
        // normal judge
        int nProgress = download.getProgress();
        long nElapsed = getElapsed();
        boolean play = true;
        // At or above the threshold play stays true and the stream is handed over on this tick.
        if (nProgress < getThreshold()) {
            // below threshold: require some progress and a minimum progress rate
            if ((nProgress >= 30) && ((nProgress * 100 / nElapsed) > 5)) {
                play = true;
            } else {
                play = false;
            }
        }
        if (play) {
            // play
            stopTicking();
            // PLAY is set after stopTicking, so no further tick reaches onLoading once the play
            // URL is sent.
            setStatus(Status.PLAY);
            notifyPlay(download.getPlayUrl(), nElapsed);
        } else {
            // On timeout ticking stops and error 2 is sent, but status stays LOADING.
            if (nElapsed > getUpdateInterval()) {
                // error
                stopTicking();
                notifyError(2);
            } else {
                // loading
                float v = ((float) nProgress / getThreshold()) * 100;
                // Example: progress 12 with threshold 30 gives 40.0, formatted as 40.00 and sent
                // as 40.
                String result = new DecimalFormat("0.00").format(v);
                // DecimalFormat follows the default locale and may write a comma as the decimal
                // separator, which Float.parseFloat does not accept.
                result = result.replace(",", ".");
                notifyProgress((int) Float.parseFloat(result), download.getRate() / 1024, nElapsed);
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
            // Clearing the field turns later ticks and getters into no-ops returning 0.
            download = null;
        }
    }

    @Override
    public int getRate() {
        return download != null ? download.getRate() : 0;
    }

    @Override
    public int getProgress() {
        return download != null ? download.getProgress() : 0;
    }

}
