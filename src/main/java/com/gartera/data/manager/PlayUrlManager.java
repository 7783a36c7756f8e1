/*
 * Wraps the TvPlayInfoSp cache of per-channel play URLs. Readers get the cached value at once,
 * while refreshes run through TvUrlPresenter and report back through saveUrl or onRequestError,
 * which post PlayUrlUpdateEvent.
 */
package com.gartera.data.manager;

import android.util.Log;

import com.gartera.bean.response.TvUrlResponse;
import com.gartera.data.presenter.live.TvUrlPresenter;
import com.gartera.event.PlayUrlUpdateEvent;
import com.gartera.util2.TvPlayInfoSp;

import de.greenrobot.event.EventBus;

public class PlayUrlManager {


    private static PlayUrlManager instance;

    private PlayUrlManager() {

    }


    public synchronized static PlayUrlManager getInstance() {
        if (instance == null) {
            instance = new PlayUrlManager();
        }
        return instance;
    }

    public TvUrlResponse getCachedUrl(int id) {
        return TvPlayInfoSp.getInstance().getTvUrl(id);
    }

    /**
     * Always returns what is cached, possibly null or stale. A refresh starts when nothing is
     * cached or the entry is older than 60,000 ms: an entry saved 75 s ago gives time 75,000, so
     * it is reloaded but still returned.
     */
    public TvUrlResponse requestUrl(int id) {
        TvUrlResponse urlData = TvPlayInfoSp.getInstance().getTvUrl(id);
        long time = 0;
        if (urlData != null) {
            time = System.currentTimeMillis() - urlData.getTime();
        }
        log("url:" + urlData);
        log("time:" + time);
        // 没有缓存或缓存超过一分钟时重新请求
        if (time == 0 || time > 60000L) {
            TvUrlPresenter tvUrlPresenter = new TvUrlPresenter(id);
            tvUrlPresenter.load();
        }
        return urlData;
    }


    public void saveUrl(int id, TvUrlResponse response) {
        if (response != null) {
            TvUrlResponse oldData = TvPlayInfoSp.getInstance().getTvUrl(id);
            TvPlayInfoSp.getInstance().saveTvUrl(id, response);
            boolean isHave = false;
            if (oldData != null) {
                // An update event is posted only when there was no previous entry or the new
                // response is not equal to the old one. A null response is ignored entirely.
                isHave = oldData.equals(response);
            }
            log("save isHave:" + isHave);
            if (!isHave) {
                EventBus.getDefault().post(new PlayUrlUpdateEvent(id, true));
            }
            return;
        }

    }

    public void onRequestError(int id) {
        TvUrlResponse urlData = TvPlayInfoSp.getInstance().getTvUrl(id);
        // A failure is posted only when no cached URL list with entries exists, so playback can
        // keep using older URLs.
        if (urlData != null && urlData.getUrl().size() != 0) {
            log("requestError urlData:" + urlData.getUrl().size());
            return;
        }
        EventBus.getDefault().post(new PlayUrlUpdateEvent(id, false));
    }

    private void log(String message) {
        Log.e("PlayUrlManager", "" + message);
    }
}
