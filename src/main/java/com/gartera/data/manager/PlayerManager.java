/*
 * Drives playback of one channel at a time, live or time-shifted. A PlayChannelEvent closes the
 * report of the old play, asks PlayUrlManager for urls, and starts a downloader that probes them.
 * When the downloader picks a url, onPlay hands it to the LiveTvVideoView. If urls are not cached
 * yet, the PlayUrlUpdateEvent handler starts playback once they arrive. Timings from the
 * downloader and the video view fill a ReportPreroll, which is submitted as soon as it can report
 * or one second after render start.
 */
package com.gartera.data.manager;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.cyviria.ppcore.Timer;
import com.lordara.base.debug.logger.Logger;
import com.gartera.bean.PlayInfo;
import com.gartera.bean.TvReleaseList;
import com.gartera.bean.report.ReportPreroll;
import com.gartera.bean.response.TvUrlResponse;
import com.gartera.bean.tv.TvUrlBean;
import com.gartera.config.LiveTvConfig;
import com.gartera.event.BufferingUpdateEvent;
import com.gartera.event.DebugUrlEvent;
import com.gartera.event.MultiSelectClickEvent;
import com.gartera.event.MultiSelectEvent;
import com.gartera.event.PlayChannelEvent;
import com.gartera.event.PlayErrorEvent;
import com.gartera.event.PlayOnBufferEvent;
import com.gartera.event.PlayOnReplayEvent;
import com.gartera.event.PlaySelectEvent;
import com.gartera.event.PlayStartEvent;
import com.gartera.event.PlayUrlUpdateEvent;
import com.gartera.listener.PlayerControl;
import com.gartera.player.callback.DownloadListener;
import com.gartera.player.downloader.BaseDownloader;
import com.gartera.player.downloader.DownloadInfo;
import com.gartera.player.downloader.LivetvDownloader;
import com.gartera.player.downloader.MultiDownloader;
import com.gartera.player.downloader.SingleDownloader;
import com.gartera.ui.widget.live.DebugView;
import com.gartera.ui.widget.live.LiveTvVideoView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class PlayerManager extends BaseManager {

    private final String TAG = "PlayerManager";

    /**
     * MENU plays one chosen url and, on a downloader error, only stops the video view. AUTO lets a
     * MultiDownloader try the whole list and posts a PlayErrorEvent on error.
     */
    public enum Action {
        MENU,
        AUTO
    }

    /**
     * Reset on each playChannel call, so the parser time shown in the debug view counts from the
     * url request.
     */
    private Timer timer = new Timer();

    private LiveTvVideoView videoView;

    private ReportManager reportManager;
    /**
     * Shared url cache. requestUrl returns urls it already has, or null, in which case playback
     * waits for a PlayUrlUpdateEvent. getCachedUrl only reads.
     */
    private PlayUrlManager tvUrlCache;
    /**
     * Holds the url list and current index behind the source menu, and is cleared on every channel
     * change.
     */
    private ChooseManager multiSelect;

    private TvReleaseList channel;
    private BaseDownloader downloader;
    /**
     * Holds a downloader that had reached PLAY after it was stopped, until the next switch or
     * stopAll releases it.
     */
    private BaseDownloader lastDownloader;
    /**
     * Urls of the channel being played. play refuses to run while this is null.
     */
    private TvUrlResponse response;
    /**
     * Preroll stats of the current play. The field is nulled once submitted, so each play reports
     * at most once.
     */
    private ReportPreroll report;
    /**
     * Time-shift position in milliseconds, where 0 or less means live. It decides whether reports
     * and checks use the live or the time-shift urls.
     */
    private long timeShiftOffset;
    /**
     * The timeCost of the first progress above 0, where 0 means not seen yet in this play.
     */
    private long openTime = 0;

    private DebugView debugView;

    private boolean timeShifting = false;

    /**
     * Set on every play. The download listener reads it to choose how errors are handled, and
     * playLive may turn AUTO into MENU.
     */
    private Action action;

    public PlayerManager(Context context) {
        super(context);

        reportManager = ReportManager.getInstance();
        tvUrlCache = PlayUrlManager.getInstance();
        multiSelect = new ChooseManager();
    }

    @Override
    protected void onMessage(Message msg) {
        // 101: submit the preroll report
        if (101 == msg.what) {
            submitReport();
        }

        // 102: refresh the debug play info every second
        if (102 == msg.what) {
            reportPlayInfo();
            // Posting 102 again makes a one-second loop that runs until stop cancels it.
            sendDelayedMessage(102, 1000);
        }

        super.onMessage(msg);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PlayChannelEvent event) {
        logDebug("event:" + event.toString());
        // Runs before the channel field changes, so the close report uses the previous channel and
        // its offset.
        loadPlayUrl(event.action, 0);
        this.channel = event.channel;
        TvPlayTimeCheckManager.getInstance().startCheck(channel);
        reportManager.setChannelList(channel);
        reportManager.markBegin();
        // The source index of the previous channel does not carry over.
        multiSelect.clear();

        // event.timeShift is the start position, and 0 or less plays live.
        playChannel(event.action, event.timeShift);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(MultiSelectClickEvent event) {
        // Time is 0, so a menu pick always plays live, using only the url from multiSelect.next().
        play(Action.MENU, 0);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PlayUrlUpdateEvent event) {
        // Updates for any channel other than the selected one are ignored.
        if (channel != null && channel.getId() == event.channelId) {

            TvUrlResponse tvUrlCache = this.tvUrlCache.getCachedUrl(this.channel.getId());
            if (timeShiftOffset > 0) {
                reportManager.reportParser(tvUrlCache != null ? tvUrlCache.getTimeShiftUrl() : null);
            } else {
                reportManager.reportParser(tvUrlCache != null ? tvUrlCache.getLiveUrl() : null);
            }

            if (debugView != null) {
                EventBus.getDefault().post(new DebugUrlEvent(tvUrlCache, "PlayUrlUpdateEvent"));
                debugView.setVideoInfo("parser", "Parser", timer.getTime());
            }

            if (tvUrlCache != null) {
                // The list checked here depends on the time playChannel was last asked for.
                if (timeShiftOffset > 0) {
                    if (tvUrlCache.getTimeShiftUrl() == null || tvUrlCache.getTimeShiftUrl().size() < 1) {
                        showError(PlayErrorEvent.TYPE_TIME_SHIFT);
                        return;
                    }
                } else {
                    if (tvUrlCache.getUrl() == null || tvUrlCache.getUrl().size() < 1) {
                        showError(PlayErrorEvent.TYPE_LIVE);
                        return;
                    }
                }

                this.response = tvUrlCache;
                // Plays at the time playChannel was last asked for; a url refresh of the channel
                // already playing keeps its offset.
                play(Action.AUTO, timeShiftOffset);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DebugUrlEvent event) {
        if (debugView != null) {
            String url = null;
            if (timeShiftOffset > 0) {
                if (event != null) {
                    if (downloader != null) {
                        url = downloader.getUrl();
                    }
                    debugView.setUrl(url);
                }
            } else {
                if (downloader != null) {
                    url = downloader.getUrl();
                }
                debugView.setUrl(url);
            }
        }
    }

    /**
     * Posts the error first, then stops the video view and releases both downloaders. channel and
     * response are left as they are.
     */
    private void showError(String reason) {
        EventBus.getDefault().post(new PlayErrorEvent(channel, reason));
        videoView.pausePlayback();
        videoView.release();
        stopAll();
    }



    public void start() {
        // The debug loop starts only if setDebugView was called before start.
        EventBus.getDefault().register(PlayerManager.this);

        if (debugView != null) {
            // Cancelling first keeps a single 102 loop running when start is called twice.
            if (hasMessage(102)) {
                cancelMessages(102);
            }
            sendDelayedMessage(102, 1000);
        }
    }

    public void stop() {
        EventBus.getDefault().unregister(PlayerManager.this);
        if (hasMessage(102)) {
            cancelMessages(102);
        }
    }

    /**
     * Reports the close of the current play with the urls cached for its channel. action and time
     * are passed through to ReportManager unchanged.
     */
    private void loadPlayUrl(final int action, final long time) {
        if (channel != null) {
            TvUrlResponse tvUrlCache = this.tvUrlCache.getCachedUrl(this.channel.getId());
            if (this.timeShiftOffset > 0) {
                reportManager.reportClose(action, tvUrlCache != null ? tvUrlCache.getTimeShiftUrl() : null, time);
            } else {
                reportManager.reportClose(action, tvUrlCache != null ? tvUrlCache.getLiveUrl() : null, time);
            }
        }
    }

    /**
     * When no response is available yet, nothing plays here. The PlayUrlUpdateEvent handler starts
     * playback at this time once urls for this channel arrive.
     */
    public void playChannel(int action, long time) {
        if (channel == null) {
            return;
        }

        // Timer and report marks restart here, so both measure from this request.
        timer.reset();
        reportManager.markEnd();
        // May start a url fetch, and a null result means the PlayUrlUpdateEvent path will play
        // later.
        TvUrlResponse tvUrlCache = this.tvUrlCache.requestUrl(this.channel.getId());

        if (time > 0) {
            reportManager.reportOpen(action, tvUrlCache != null ? tvUrlCache.getTimeShiftUrl() : null);
        } else {
            reportManager.reportOpen(action, tvUrlCache != null ? tvUrlCache.getLiveUrl() : null);
        }

        EventBus.getDefault().post(new PlayStartEvent(channel, time));
        // A fresh report with openTime 0 lets onProgress record the first open time of this
        // play.
        resetReport();

        if (debugView != null) {
            debugView.setChannel(channel);
            EventBus.getDefault().post(new DebugUrlEvent(tvUrlCache, "playChannel"));
        }

        if (tvUrlCache != null) {
            if (time > 0) {
                if (tvUrlCache.getTimeShiftUrl() == null || tvUrlCache.getTimeShiftUrl().size() < 1) {
                    showError(PlayErrorEvent.TYPE_TIME_SHIFT);
                    return;
                }
            } else {
                if (tvUrlCache.getUrl() == null || tvUrlCache.getUrl().size() < 1) {
                    showError(PlayErrorEvent.TYPE_LIVE);
                    return;
                }
            }

            this.response = tvUrlCache;
            play(Action.AUTO, time);
        } else {
            // Stored so the PlayUrlUpdateEvent handler knows which url list to check and at what
            // time to play.
            timeShiftOffset = time;
        }
    }

    private void resetReport() {
        // new report
        this.report = new ReportPreroll();
        this.openTime = 0;
    }

    private void play(Action action, long time) {
        // Guards paths such as a menu click that can arrive before any urls are known.
        if (this.response == null) {
            showError(PlayErrorEvent.TYPE_BEAN);
            return;
        }
        this.action = action;

        // The old downloader is stopped before timeShiftOffset is overwritten.
        stopCurrent();
        timeShiftOffset = time;
        if (time > 0) {
            playTimeShift(time);
        } else {
            playLive();
        }

        if (debugView != null) {
            debugView.requestRlpSync();
        }
    }

    /**
     * Play liveTv channel;
     */
    private void playLive() {
        Log.e("ChooseManager", "live 1");
        List<TvUrlBean> url = response.getUrl();

        if (url == null || url.size() == 0) {
            showError(PlayErrorEvent.TYPE_LIVE);
        } else {

            // A single url needs no probing: an AUTO play of a one-url list switches to MENU and
            // plays directly with a LivetvDownloader.
            if (url.size() == 1) {
                String value = url.get(0).getValue();
                if (value == null || value.equals("")) {
                    showError(PlayErrorEvent.TYPE_LIVE);
                    return;
                } else {
                    action = Action.MENU;
                }
            }

            Log.e("ChooseManager", "live 2");

            // Refilled on every live play, so the menu matches the urls given to the downloader.
            multiSelect.setUrls(url);

            // MENU plays only the url returned by multiSelect.next(). AUTO gives the whole list to
            // a MultiDownloader, and the source it picks is read back in onPlay.
            switch (action) {
                case MENU:
                    // for flash play info;
                    EventBus.getDefault().post(new PlayStartEvent(channel, timeShiftOffset));

                    List<TvUrlBean> urls = new ArrayList<TvUrlBean>();
                    urls.add(multiSelect.next());

                    downloader = new LivetvDownloader(context);
                    downloader.setUrlList(urls);
                    downloader.setListener(downloadListener);
                    downloader.start();
                    break;

                case AUTO:
                    downloader = new MultiDownloader(context);
                    downloader.setUrlList(url);
                    downloader.setListener(downloadListener);
                    downloader.start();
                    break;
            }

            // Handed to TvPlayTimeCheckManager so its checks follow the downloader now in use.
            TvPlayTimeCheckManager.getInstance().setDownloader(downloader);
            Log.e("ChooseManager", "live 3");
        }
    }

    /**
     * Play the first timeShift url at the given time;
     */
    private void playTimeShift(long time) {
        List<String> timeShiftUrl = response.getTimeShiftUrl();

        if (timeShiftUrl == null) {
            showError(PlayErrorEvent.TYPE_TIME_SHIFT);
        } else {

            // Only the first time-shift url is played, and the others are never tried.
            String url = timeShiftUrl.get(0);
            if (url == null || url.equals("")) {
                showError(PlayErrorEvent.TYPE_TIME_SHIFT);
            } else {
                // set Bean for time_shift menu;
                multiSelect.setUrls(response.getTimeShiftBean());

                // time is in milliseconds and the query takes whole seconds, so a time of 90500
                // adds "&time=90".
                String urlWithTime = url + "&time=" + (time / 1000);

                Logger.d(TAG, "playTimeShift url:" + urlWithTime);
                downloader = new SingleDownloader(context);
                downloader.setListener(downloadListener);
                downloader.setUrl(urlWithTime);
                downloader.start();
                // Stays true until onPlay hands a url to the video view.
                timeShifting = true;
            }
        }
    }

    private DownloadListener downloadListener = new DownloadListener() {

        @Override
        public void onPrepared(BaseDownloader downloader) {

        }

        @Override
        public void onError(BaseDownloader downloader, int status) {
            Log.e(TAG, "onError action:" + action);
            switch (action) {
                // Under MENU only the picture stops, and no error event is posted.
                case MENU:
                    stopVideoView();
                    break;

                case AUTO:
                    EventBus.getDefault().post(new PlayErrorEvent(channel, "onError"));
                    break;
            }
        }

        @Override
        public void onPlay(BaseDownloader downloader, String url, long timeCost) {

            if (report != null) {
                // load_time runs from the first progress to the chosen url. For example, openTime
                // 300 and timeCost 1200 give 900.
                report.setLoad_time(timeCost - openTime);
                report.setProgress(downloader.getProgress());
                // The rate is divided by 1024 with integer division, so 204800 becomes 200.
                report.setRate(downloader.getRate() / 1024);
            }

            Log.e(TAG, "onSelect:" + url);
            timeShifting = false;

            switch (LiveTvConfig.getInstance().getLiveTvPlayType()) {
                case 1:
                    // play type 1 plays the url without the playlist suffix
                    url = url.replace("/playlist.m3u8", "");
                    break;
            }

            TvPlayTimeCheckManager.getInstance().setVideoView(videoView);
            videoView.play(url);

            // Only a MultiDownloader chooses among sources, so only then is its chosen index
            // copied into the menu and announced.
            if (downloader instanceof MultiDownloader) {
                multiSelect.setIndex(((MultiDownloader) downloader).getCurrentIndex());
                EventBus.getDefault().post(
                        new MultiSelectEvent(multiSelect.getIndex(), multiSelect.getCount()));
            }

            EventBus.getDefault().post(new DebugUrlEvent(null, "onSelect"));
            EventBus.getDefault().post(new PlaySelectEvent(channel));
        }

        @Override
        public void onProgress(BaseDownloader downloader, int progress, int rate, long timeCost) {

            // Only the first progress above 0 in a play sets openTime, since resetReport is the
            // only place that puts it back to 0.
            if (openTime == 0 && progress > 0 && report != null) {
                openTime = timeCost;
                report.setOpen_time(openTime);
            }

            EventBus.getDefault().post(new BufferingUpdateEvent(rate));

            Logger.v(TAG, "rate:" + rate + "  progress:" + progress);
            // update rate,progress for debugView
            if (debugView != null) {
                debugView.setDownloadInfo(downloader.getProgress(), rate, timeCost);
            }
        }

        @Override
        public void onInfo(DownloadInfo downloadInfo, int totalSize, long timeCost) {

        }
    };

    /**
     * A downloader that reached PLAY is stopped and kept, and any earlier kept one is released
     * first. A downloader in any other state is released at once. Either way, downloader ends up
     * null.
     */
    private void stopCurrent() {
        if (downloader != null) {
            if (downloader.getStatus() == BaseDownloader.Status.PLAY) {
                if (lastDownloader != null) {
                    lastDownloader.release();
                    lastDownloader = null;
                }

                downloader.stop();
                lastDownloader = downloader;
            } else {
                downloader.release();
            }
            downloader = null;
        }
    }

    public long getRate() {
        // Returns 0 when no downloader is active.
        return downloader != null ? downloader.getRate() : 0;
    }

    private void stopAll() {
        if (downloader != null) {
            downloader.release();
            downloader = null;
        }
        if (lastDownloader != null) {
            lastDownloader.release();
            lastDownloader = null;
        }
    }

    /**
     * Runs from message 101, or directly once the report can report. Nulling the report and
     * dropping 101 keeps a play from being reported twice.
     */
    private void submitReport() {
        if (report != null) {
            if (this.channel != null) {
                report.setId(channel.getName());
                TvUrlResponse tvUrlCache = this.tvUrlCache.getCachedUrl(this.channel.getId());
                if (timeShiftOffset > 0) {
                    report.setUrl(
                            reportManager.joinUrls(tvUrlCache == null ? null : tvUrlCache.getTimeShiftUrl()));
                } else {
                    report.setUrl(
                            reportManager.joinUrls(tvUrlCache == null ? null : tvUrlCache.getLiveUrl()));
                }

                reportManager.reportPreroll(report);
                removeMessages(101);
                report = null;
            }
        }
    }

    /**
     * Must be called before any playback, since error handling and onPlay use videoView.
     */
    public void setVideoView(LiveTvVideoView view) {
        videoView = view;
        videoView.setVideoViewListener(videoViewListener);
    }

    /**
     * The overlay that the player writes its url, channel and download info to; set before start().
     */
    public void setDebugView(DebugView view) {
        debugView = view;
    }

    private void stopVideoView() {
        videoView.pausePlayback();
        videoView.release();
    }

    public void release() {
        TvPlayTimeCheckManager.getInstance().cancelCheck();
        stopVideoView();
        // stopAll also releases the downloader kept in lastDownloader.
        stopAll();
    }

    private void reportPlayInfo() {

        // Reached only from the 102 loop, which start begins only when a debug view is set.
        if (downloader == null) {
            debugView.clearStatusText();
        } else {
            PlayInfo playInfo = new PlayInfo();
            playInfo.setSd(downloader.getDuration());
            playInfo.setRate(downloader.getRate());
            playInfo.setPer(downloader.getCurrentProgress());
            playInfo.setVd((int) videoView.getCurrentPosition());
            playInfo.setS(videoView.getTime());
            playInfo.setVideoInfo(videoView.getCurInfo());

            debugView.updatePlayInfo(playInfo);
        }
    }

// video callback listener
    private PlayerControl videoViewListener = new PlayerControl() {

        @Override
        public void onPrepared(long time) {
            logDebug("onPrepareTime");
        }

        @Override
        public void onBufferingStart() {
            logDebug("onBuffer");
            EventBus.getDefault().post(new PlayOnBufferEvent(channel, timeShiftOffset));
        }

        @Override
        public void onBufferingEnd() {
            logDebug("onReplay");
            EventBus.getDefault().post(new PlayOnReplayEvent(channel));
        }

        @Override
        public void onReleased(long time) {
            logDebug("onReleaseTime");

            if (debugView != null) {
                debugView.setVideoInfo("release", "Release", time);
            }

            if (report != null) {
                report.setPrepare_time(time);
            }
        }

        @Override
        public void onError(int code) {
            logDebug("onError");
        }

        @Override
        public void onVideoSizeChanged(int width, int height, long time) {
            logDebug("onVideoSizeChanged");

            if (report != null) {
                report.setDecode_size(time);
            }

            if (debugView != null) {
                debugView.setVideoInfo("size", "Size:" + width + "*" + height, time);
            }
        }

        @Override
        public void onFirstFrame(long time) {
            logDebug("onStartPlay");
        }

        @Override
        public void onInfo(int what, boolean extra, long time) {
            logDebug("onInfo:" + what);

            // 701 and 702 are the MediaPlayer buffering start and end codes and 3 is video
            // rendering start, matching the report fields set below.
            if (what == 701 || what == 702 || what == 3) {
                if (debugView != null) {
                    debugView.setVideoInfo("" + what, "What_" + what, time);
                }
            }

            if (report != null) {
                if (what == 701) {
                    // Each field keeps only its first value in a play, so later rebuffers do not
                    // overwrite it.
                    if (report.getBuffer_start() == 0) {
                        report.setBuffer_start(time);
                    }
                } else if (what == 702) {
                    if (report.getBuffer_end() == 0) {
                        report.setBuffer_end(time);
                    }
                } else if (what == 3) {
                    if (report.getRender_start() == 0) {
                        report.setRender_start(time);
                    }
                }

                // Submits as soon as the report is complete. Otherwise, render start schedules
                // message 101, which submits one second later whether or not more fields have
                // arrived.
                if (report.canReport()) {
                    submitReport();
                } else if (what == 3) {
                    removeMessages(101);
                    sendDelayedMessage(101, 1000);
                }
            }
        }
    };

    private void logDebug(String msg) {
        Logger.d(TAG, msg);
    }
}
