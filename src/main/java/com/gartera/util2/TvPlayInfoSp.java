/*
 * Stores each channel's play URL response as JSON in the "TvPlayInfo" preferences, keyed by
 * channel id. The shared instance is created lazily on first access.
 */
package com.gartera.util2;

import android.util.Log;

import com.google.gson.Gson;
import com.gartera.bean.response.TvUrlResponse;
import com.gartera.input.auth.SharedPrefs;

/**
 * <br>类描述:保存直播播放信息
 * <br>功能详细描述:
 */

public class TvPlayInfoSp extends SharedPrefs {
    private static TvPlayInfoSp instance;

    private TvPlayInfoSp() {
        super("TvPlayInfo");
    }

    public static TvPlayInfoSp getInstance() {
        if (instance == null)
            instance = new TvPlayInfoSp();
        return instance;
    }

    /**
     * 保存频道播放信息
     */
    public void saveTvUrl(int channelId, TvUrlResponse response) {
        if (response != null) {
            // The current time is written into the response before it is serialized, so the stored
            // value records when it was saved. The caller's object is changed too.
            response.setTime(System.currentTimeMillis());
            // The key is the channel id as text; for example, channel 12 is stored under "12".
            putString(channelId + "", new Gson().toJson(response, TvUrlResponse.class));
        }
    }

    /**
     * 读取指定频道的播放信息
     */
    public TvUrlResponse getTvUrl(int channelId) {
        String info = getString(channelId + "");
        TvUrlResponse response = null;
        // An empty stored value means nothing was saved, and the method returns null.
        if (!info.equals("")) {
            response = new Gson().fromJson(info, TvUrlResponse.class);
        } else {
            Log.e("TvPlaySPUtil", "getTvUrl response is null");
        }
        return response;
    }
}
