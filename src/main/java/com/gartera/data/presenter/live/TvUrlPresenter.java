/*
 * Requests the play URL for one channel and gives the reply to PlayUrlManager under that channel
 * id. A failed request is reported to the same manager through onRequestError for the same id, so
 * the manager hears back in both cases.
 */
package com.gartera.data.presenter.live;

import com.gartera.bean.response.TvUrlResponse;
import com.gartera.data.manager.PlayUrlManager;
import com.gartera.http.request.BasePresenter;
import com.gartera.http.request.UrlRequest;

public class TvUrlPresenter extends BasePresenter {
    private int channelId;

    public TvUrlPresenter(int channelId) {
        this.channelId = channelId;
    }

    public void load() {
        new UrlRequest(channelId).execute(this, TvUrlResponse.class);
    }

    @Override
    public void onSuccess(String requestTag, Object data) {
        TvUrlResponse response = (TvUrlResponse) data;
        PlayUrlManager.getInstance().saveUrl(channelId, response);
    }

    @Override
    public void onError(String requestTag, int code, Object data) {
        PlayUrlManager.getInstance().onRequestError(channelId);
    }
}
