/*
 * Fetches the programme guide for one channel and date, always starting at index 0, and saves it
 * in EpgCacheManager under that channel and date. A failed request saves null under the same key
 * instead.
 */
package com.gartera.data.presenter.live;

import com.gartera.bean.EpgData;
import com.gartera.data.manager.EpgCacheManager;
import com.gartera.http.request.BasePresenter;
import com.gartera.http.request.EpgListRequest;

public class EpgDataPresenter extends BasePresenter {
    private int channelId;
    private int index;
    private String date;

    public EpgDataPresenter(int channelId, String date) {
        this.channelId = channelId;
        this.index = 0;
        this.date = date;
    }

    public void load() {
        new EpgListRequest(date, channelId, index).execute(this, EpgData.class);
    }

    @Override
    public void onSuccess(String requestTag, Object data) {
        EpgData epgData = (EpgData) data;
        EpgCacheManager.getInstance().saveEpg(channelId, date, epgData);
    }

    @Override
    public void onError(String requestTag, int code, Object data) {
        EpgCacheManager.getInstance().saveEpg(channelId, date, null);
    }
}
