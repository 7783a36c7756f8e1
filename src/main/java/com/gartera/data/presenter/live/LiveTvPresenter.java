/*
 * Requests the live channel list. When built with autoRefresh, it keeps re-requesting the list
 * through handler messages with what 1. start begins the cycle: while ChannelDataManager reports
 * its local data not ready, it checks again every 200 ms; once ready, it requests the list with
 * the cached version. Success and a 204 reply both schedule the next refresh in ten minutes. Other
 * errors back off by failure count and stop after three failures when no channels exist. stop
 * clears pending messages and drops the handler, after which nothing more is scheduled.
 */
package com.gartera.data.presenter.live;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lordara.base.debug.logger.Logger;
import com.gartera.bean.response.TvIndexResponse;
import com.gartera.data.manager.ChannelDataManager;
import com.gartera.event.LoadChannelDataErrorEvent;
import com.gartera.http.request.BasePresenter;
import com.gartera.http.request.ChannelListRequest;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

public class LiveTvPresenter extends BasePresenter {
    private boolean started = false;

    /**
     * The handler holds the presenter through a WeakReference, so a queued message does not keep
     * it strongly reachable, and a message for a collected presenter is ignored.
     */
    private static class RefreshHandler extends Handler {
        private final WeakReference<LiveTvPresenter> presenter;

        public RefreshHandler(LiveTvPresenter presenter) {
            this.presenter = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LiveTvPresenter livePresenter = presenter.get();
            if (livePresenter != null) {
                livePresenter.handleRefreshMessage(msg);
            }
        }
    }

    private RefreshHandler refreshHandler;
    private int errorCount;
    private boolean autoRefresh;

    public LiveTvPresenter(boolean autoRefresh) {
        this.errorCount = 0;
        this.autoRefresh = autoRefresh;
        // Without autoRefresh no handler exists, so scheduleRefresh never queues anything and data
        // only comes from direct requestChannelList calls.
        if (this.autoRefresh) {
            refreshHandler = new RefreshHandler(this);
        }
    }

    public void start() {
        started = true;
        refreshIfNeeded();
    }

    public void stop() {
        if (refreshHandler != null) {
            refreshHandler.removeCallbacksAndMessages(null);
            refreshHandler = null;
        }
    }

    protected void handleRefreshMessage(Message message) {
        // Messages that arrive before start are ignored.
        if (!started) {
            return;
        }

        switch (message.what) {
            case 1:
                refreshIfNeeded();
                break;
        }
    }

    private void refreshIfNeeded() {
        // isRequest is true when local data is not ready yet. In that case it waits and checks
        // again rather than requesting.
        boolean isRequest = !ChannelDataManager.getInstance().isLocalDataReady();
        Log.e("LiveTvPresenter", "isRequest:" + isRequest);

        if (isRequest) {
            //请求延时0.2秒
            scheduleRefresh(200);
        } else {
            Log.e("LiveTvPresenter", "channelList");
            requestChannelList("request");
        }
    }

    public void requestChannelList(String from) {
        Log.e("LiveTvPresenter", "requestAnyway:" + from);
        new ChannelListRequest(ChannelDataManager.getInstance().getVersion()).execute(this, TvIndexResponse.class);
    }

    private void scheduleRefresh(long delay) {
        if (!started) {
            return;
        }
        Log.e("LiveTvPresenter", "delay:" + delay);
        if (refreshHandler != null) {
            // Clearing any queued refresh first keeps at most one pending, so each new delay
            // replaces the old one.
            refreshHandler.removeMessages(1);
            refreshHandler.sendEmptyMessageDelayed(1, delay);
        }
    }

    private void retryWithBackoff() {
        //如果当前没有可用数据，则按失败次数延时重试，失败三次后停止重试；否则10分钟后刷新
        boolean showError = true;
        // Failures count only while the manager has no channels. With channels present, a failure
        // just schedules the usual ten-minute refresh.
        if (!ChannelDataManager.getInstance().hasChannels()) {
            errorCount++;

            long delay = 1;
            for (int i = 1; i <= errorCount; ++i) {
                delay *= 2000;
            }
            // The delay grows linearly: 3000 ms after the first failure, 6000 after the second. On
            // the third, the 9000 ms refresh is queued and then removed just below, so retries
            // stop, and showError stays true from then on.
            scheduleRefresh(errorCount * 3000);

            if (errorCount >= 3) {
                if (refreshHandler != null) {
                    refreshHandler.removeMessages(1);
                }
            } else {
                showError = false;
            }
            // Listeners get the current failure count and whether to show an error; the first two
            // failures are posted with showError false.
            EventBus.getDefault().post(new LoadChannelDataErrorEvent(errorCount, showError));
            Logger.d("LiveChannelRequest", "mErrorCount:" + errorCount);
        } else {
            scheduleRefresh(600000);
        }
    }

    @Override
    public void onSuccess(String requestTag, Object data) {
        TvIndexResponse response = (TvIndexResponse) data;
        errorCount = 0;
        // Resetting the count makes a later failure start again at 3000 ms. 600000 ms is ten
        // minutes.
        scheduleRefresh(600000);

        ChannelDataManager.getInstance().updateFromServer(response);
    }

    @Override
    public void onError(String requestTag, int code, Object data) {
        if (code == 204) {
            // A 204 code does not count as a failure: the ten-minute refresh is scheduled and
            // forceUpdate is called on the manager.
            scheduleRefresh(600000);
            ChannelDataManager.getInstance().forceUpdate();
        } else {
            retryWithBackoff();
        }
    }
}
