/*
 * Writes a channel list response to the object cache under "channel_data" and then applies it to
 * ChannelDataManager, all on a background thread. This produces the cache entry that
 * ChannelDataLoadTask reads.
 */
package com.gartera.task;

import android.content.Context;
import android.os.AsyncTask;

import com.lordara.base.app.BaseApplication;
import com.lordara.base.utils.ObjectCacheUtils;
import com.gartera.bean.response.TvIndexResponse;
import com.gartera.data.manager.ChannelDataManager;

import java.io.IOException;

/**
 * Description : 保存直播频道数据
 */
public class ChannelDataSaveTask extends AsyncTask<TvIndexResponse, Integer, Boolean> {
    @Override
    protected Boolean doInBackground(TvIndexResponse... params) {
        return saveChannelData(params);
    }

    protected Boolean saveChannelData(TvIndexResponse... params){
        // Only the first argument is used, and at least one is required; executing with none
        // throws ArrayIndexOutOfBoundsException.
        TvIndexResponse data = params[0];
        Context context = BaseApplication.getInstance();
        try {
            ObjectCacheUtils.putObject(context, "channel_data", data);
            ChannelDataManager.getInstance().updateLocal(data);
        } catch (IOException e) {
            e.printStackTrace();
            ObjectCacheUtils.removeObject(context, "channel_data");
        }
        // The Boolean result is always null.
        return null;
    }
}
