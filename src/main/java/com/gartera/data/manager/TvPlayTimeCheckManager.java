/*
 * Timer task that detects stalled live playback. Ten seconds after startCheck, it compares the
 * downloader's duration and the view's position with the values from the previous check. An
 * unchanged pair posts PlayErrorEvent and stops the checks; otherwise it checks again in 10 s.
 * scheduleCheck cancels any pending run first, so at most one check is ever scheduled.
 */
package com.gartera.data.manager;

import android.util.Log;

import com.lordara.base.debug.logger.Logger;
import com.lordara.base.timer.TimerManager;
import com.gartera.bean.TvReleaseList;
import com.gartera.event.PlayErrorEvent;
import com.gartera.player.downloader.BaseDownloader;
import com.gartera.ui.widget.live.LiveTvVideoView;

import de.greenrobot.event.EventBus;

public class TvPlayTimeCheckManager extends TimerManager.Task {

    /**
     * Both are attached from outside. A check that finds either missing retries every second
     * instead of comparing.
     */
    private BaseDownloader downloader;
    private LiveTvVideoView videoView;
    private int retryCount = 0;
    private TvReleaseList channel;



    private static TvPlayTimeCheckManager instance = null;

    public static TvPlayTimeCheckManager getInstance() {
        if (instance == null) {
            instance = new TvPlayTimeCheckManager();
        }
        return instance;
    }

    private TvPlayTimeCheckManager() {
    }

    public void startCheck(TvReleaseList channel) {
        this.channel = channel;
        // Reset so the first check cannot match the previous channel's position, and so the
        // missing downloader or view gets its retries again.
        lastPosition = "?-?";
        retryCount = 0;
        scheduleCheck(10000);
    }

    public void setDownloader(BaseDownloader downloader) {
        this.downloader = downloader;
    }

    public void setVideoView(LiveTvVideoView videoView) {
        this.videoView = videoView;
    }

    private String lastPosition = "?-?";

    @Override
    protected void onActive() {
        // With the first check at 10 s and retries at 11 through 19 s, retryCount reaches 10 and
        // the error is posted at about 20 s.
        if (downloader == null || videoView == null) {
            if (retryCount == 10) {
                showError();
            } else {
                retryCount += 1;
                scheduleCheck(1 * 1000);
            }
            return;
        }
        retryCount = 0;
        // For example "5230-4100".
        String position = downloader.getDuration() + "-" + videoView.getCurrentPosition();
        Logger.d("TvPlayTimeCheckManager", position + "\n" + lastPosition);
        // 两次检查之间下载进度和播放进度都没有变化，视为播放卡住
        if (position.equals(lastPosition)) {
            showError();
            return;
        }
        lastPosition = position;
        scheduleCheck(10000);
    }


    private void scheduleCheck(int delay) {
        cancelCheck();
        TimerManager.getInstance().schedule(this, delay);
    }

    public void cancelCheck() {
        TimerManager.getInstance().cancel(this);
    }

    private void showError() {
        Log.e("TvPlayTimeCheckManager", "show Error");
        EventBus.getDefault().post(new PlayErrorEvent(channel, PlayErrorEvent.TYPE_TIME_CHECK));
        // Cancelling here stops any further check until startCheck is called again.
        cancelCheck();
    }
}
