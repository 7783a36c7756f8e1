/*
 * Holds one shared ad holder and picks the start-ad material from an ad response cached as JSON in
 * VodInfoSp under "vod_start_advertise_key". The setters only store lists and a material in
 * fields. getStartMaterial reads none of those fields and parses the stored string again on each
 * call.
 */
package com.gartera.data.manager;

import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.gartera.bean.param.ad.AdReportDataParam;
import com.gartera.bean.response.ad.AdResponse;
import com.gartera.bean.response.ad.AdsBean;
import com.gartera.bean.response.ad.MaterialBean;
import com.gartera.util2.AdUtil;
import com.gartera.util2.VodInfoSp;

import java.util.List;

/**
 * AD manager
 */
public class AdManager {

    /**
     * Created by getInstance on the first call and kept in this static field after that.
     */
    private static AdManager instance;

    private List<AdsBean> startAds;
    private List<AdsBean> pauseAds;
    private int startIndex = -1;
    private int pauseIndex = -1;
    private int playIndex = -1;
    private int endIndex = -1;

    private MaterialBean startMaterial = null; // start

    private SparseArray<AdReportDataParam> startReports = new SparseArray<>();
    private SparseArray<AdReportDataParam> endReports = new SparseArray<>();

    private AdManager() {

    }

    /**
     * Lazy creation with no locking: the first caller builds the instance, and later calls return
     * the same one.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void setStartAds(List<AdsBean> list) {
        this.startAds = list;
    }

    /**
     * 获得播放AD信息
     */
    public MaterialBean getStartMaterial() {
        // Stays null when the stored string is empty or fails to parse, when there are no ads, or
        // when no ad with materials matches the current hour.
        MaterialBean bean = null;
        String json = VodInfoSp.getInstance().getString("vod_start_advertise_key");
        if (!TextUtils.isEmpty(json)) {
            try {
                AdResponse response = new Gson().fromJson(json, AdResponse.class);
                if (response != null) {
                    List<AdsBean> adsBeans = response.getAds();
                    if (adsBeans != null) {
                        int length = adsBeans.size();
                        for (int index = 0; index < length; index++) {
                            AdsBean adsBean = adsBeans.get(index);
                            if (adsBean != null && adsBean.getMaterial() != null && adsBean.getMaterial().size() > 0) {
                                // Ads are tried in list order, and the first one with materials
                                // whose start and end times pass AdUtil.isHourMatch is used.
                                if (AdUtil.isHourMatch(adsBean.getStartTime(), adsBean.getEndTime())) {
                                    int materialCount = adsBean.getMaterial().size();
                                    for (int materialIndex = 0; materialIndex < materialCount; materialIndex++) {
                                        if (!TextUtils.isEmpty(adsBean.getMaterial().get(materialIndex).getUrl())) {
                                            bean = adsBean.getMaterial().get(materialIndex);
                                            break;
                                        }
                                    }
                                    // This break ends the ad loop even when none of that ad's
                                    // materials had a url. For example, with ads [A, B] both
                                    // matching and every material of A having an empty url, the
                                    // result is null, not B's material.
                                    break;
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // A parse or access exception is only logged, and the method then returns the bean
                // as it stood, usually null.
                e.printStackTrace();
            }
        }
        return bean;
    }

    public void setStartMaterial(MaterialBean startMaterial) {
        this.startMaterial = startMaterial;
    }

    public void setPauseAds(List<AdsBean> pauseAds) {
        this.pauseAds = pauseAds;
    }
}
