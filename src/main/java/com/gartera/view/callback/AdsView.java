package com.gartera.view.callback;

import com.gartera.bean.response.ad.AdsBean;

import java.util.List;

/**
 * Ad load callbacks: a status code on failure, the ad list on success.
 */
public interface AdsView {

    void onAdsFailed(int status);

    void onAdsLoaded(List<AdsBean> bean);
}
