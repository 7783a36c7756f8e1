/*
 * Caches one serialized EpgData file per channel and date, and queues network loads on a stack so
 * that only one EpgDataPresenter starts at a time. requestEpg starts a load only when its key is
 * the sole entry. saveEpg removes the finished key, writes the data, posts EpgVodUpdateEvent with
 * a success flag, and starts a load for the key on top of the stack. Because the stack is last-in
 * first-out, requests for channels 1, 2 and 3 load in the order 1, 3, 2.
 */
package com.gartera.data.manager;

import android.content.Context;
import android.util.Log;

import com.lordara.base.app.BaseApplication;
import com.gartera.bean.EpgData;
import com.gartera.data.presenter.live.EpgDataPresenter;
import com.gartera.event.EpgVodUpdateEvent;
import com.gartera.util2.SerializeUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.Stack;

/**
 * Singleton that caches EPG data as one serialized file per channel, at files/epgvod/<date>/<id>.
 * Network loads are serialized, so only one EpgDataPresenter runs at a time.
 */
public class EpgCacheManager {

    private File epgDir;
    private Context context;
    private Stack<String> pendingKeys;
    private static EpgCacheManager instance;

    private EpgCacheManager(Context context) {
        this.context = context;
        pendingKeys = new Stack<>();
        ensureEpgDir();
    }

    /**
     * A plain file that occupies the epgvod path is deleted and replaced by a directory, so the
     * date folders can be created inside it.
     */
    private void ensureEpgDir() {
        epgDir = new File(context.getFilesDir(), "epgvod");
        if (epgDir.exists()) {
            if (epgDir.isFile()) {
                epgDir.delete();
                epgDir.mkdirs();
            }
        } else {
            epgDir.mkdirs();
        }
    }

    public synchronized static EpgCacheManager getInstance() {
        if (instance == null) {
            instance = new EpgCacheManager(BaseApplication.getInstance());
        }
        return instance;
    }

    /**
     * 判断缓存文件是否存在
     */
    public boolean hasCache(int channelId, String date) {
        File dateDir = new File(epgDir, date);
        File channelFile = new File(dateDir, String.valueOf(channelId));
        return channelFile.exists();
    }

    /**
     * 读取当前节目的缓存数据，不存在或读取失败时返回null
     */
    public EpgData loadEpg(int channelId, String date) {
        // The path is epgvod/<date>/<channelId>, the same one saveEpg writes to.
        File dateDir = new File(epgDir, date);
        File channelFile = new File(dateDir, String.valueOf(channelId));
        if (!channelFile.exists()) {
            return null;
        }

        // Any exception while reading or casting is swallowed, so a corrupt file reads as null,
        // the same as a missing one.
        EpgData epgData = null;
        try {
            epgData = (EpgData) SerializeUtil.readObject(context, channelFile.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return epgData;
    }

    public void requestEpg(int id, String date) {
        // The key is "id-date". A second request for a key that is already pending is dropped.
        String key = id + "-" + date;
        if (!pendingKeys.contains(key)) {
            pendingKeys.push(key);
            // 只有队列中唯一的请求立即加载，其余在上一个完成后依次加载
            if (pendingKeys.size() == 1) {
                new EpgDataPresenter(id, date).load();
            }
        }
    }

    public void saveEpg(int id, String date, EpgData epgData) {
        String key = id + "-" + date;
        // The key is removed before anything else, so a failed or null result still lets the queue
        // advance.
        pendingKeys.remove(key);
        Log.e("EpgVod", "key:" + key);
        if (epgData != null) {
            File dateDir = new File(epgDir, date);
            if (!dateDir.exists()) {
                // mkdir creates only the last level, relying on ensureEpgDir having created
                // epgvod.
                dateDir.mkdir();
            }
            File epgFile = new File(dateDir, String.valueOf(id));
            try {
                SerializeUtil.saveObject(context, epgFile.getAbsolutePath(), epgData);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            Log.e("EpgVod", "epgData is null ");
        }
        EventBus.getDefault().post(new EpgVodUpdateEvent(id, date, epgData != null));
        if (pendingKeys.size() > 0) {
            String nextKey = pendingKeys.peek();
            // A limit of 2 splits only at the first dash, so whatever follows it stays whole:
            // "12-20261215" gives 12 and "20261215".
            String[] keySplit = nextKey.split("-", 2);
            new EpgDataPresenter(Integer.parseInt(keySplit[0]), keySplit[1]).load();
        }
    }
}
