/*
 * Loads the cached channel list off the main thread and hands it to ChannelDataManager. If the
 * cache cannot be read or applied, it deletes the cache entry and asks the server for a fresh list
 * instead. The task always yields null, so no result reaches the main thread.
 */
package com.gartera.task;

import android.content.Context;
import android.os.AsyncTask;

import com.lordara.base.app.BaseApplication;
import com.lordara.base.utils.ObjectCacheUtils;
import com.gartera.bean.response.TvIndexResponse;
import com.gartera.data.manager.ChannelDataManager;
import com.gartera.data.presenter.live.LiveTvPresenter;

/**
 * Description : 加载电视频道列表
 */
public class ChannelDataLoadTask extends AsyncTask<Void, Integer, TvIndexResponse> {

    @Override
    protected TvIndexResponse doInBackground(Void... params) {
        return loadChannelData(params);
    }

    @Override
    protected void onPostExecute(TvIndexResponse result) {
        handleResult(result);
    }

    protected TvIndexResponse loadChannelData(Void... voids) {
        Context context = BaseApplication.getInstance();
        try {
            // The "channel_data" key is shared with ChannelDataSaveTask, which writes the object
            // that this line reads back.
            TvIndexResponse data = (TvIndexResponse) ObjectCacheUtils.getObject(context, "channel_data");
            ChannelDataManager.getInstance().updateLocal(data);
        } catch (Exception e) {
            e.printStackTrace();
            ObjectCacheUtils.removeObject(context, "channel_data");
            // The network fallback is started from the background thread, with "Exception" as its
            // tag.
            new LiveTvPresenter(false).requestChannelList("Exception");
        }
        return null;
    }

    protected void handleResult(TvIndexResponse result) {
        // This calls the platform AsyncTask.onPostExecute, which does nothing, so subclasses
        // override handleResult to act on the result.
        super.onPostExecute(result);
    }
}
