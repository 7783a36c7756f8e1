/*
 * Receives either a list of AdsBean entries or an int error status.
 */
package com.gartera.view.callback;

import com.gartera.bean.response.ad.AdsBean;

import java.util.List;

public interface AdsView {

    void showAdsError(int status);

    void showAds(List<AdsBean> bean);
}
