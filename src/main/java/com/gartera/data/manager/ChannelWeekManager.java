/*
 * Keeps the user's favourite channel ids in three lists (this week, last week, earlier) and in
 * channelMap, a SparseArray keyed and valued by id that ChannelDataManager uses as its favourite
 * lookup. A server reply reaches applyResponse, which marks the data loaded, refills the lists,
 * rebuilds the map and has ChannelDataManager rebuild its categories. Local add and remove calls
 * edit one list and the map directly. Reading the map before any reply has been applied starts a
 * reload through LiveTvCollectionPresenter, and the reloading flag stops a second one from
 * starting while it is true.
 */
package com.gartera.data.manager;

import android.util.Log;
import android.util.SparseArray;

import com.gartera.bean.response.LiveTvCollectionResponse;
import com.gartera.data.presenter.LiveTvCollectionPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * =====================================================================
 * <p>
 * <p>
 * 描述：频道收藏数据管理（本周、上周、更早）
 * =====================================================================
 */


public class ChannelWeekManager {

    /**
     * Built eagerly when the class loads.
     */
    private static final ChannelWeekManager instance = new ChannelWeekManager();

    /**
     * Public monitor taken by refreshLists and getChannelMap; the add and remove methods and
     * reloadData do not take it.
     */
    public static final byte[] lock = new byte[1];

    private List<Integer> thisWeekIds;
    private List<Integer> lastWeekIds;
    private List<Integer> otherWeekIds;

    /**
     * Null until first built; after that the same object is cleared and refilled.
     */
    private SparseArray channelMap;
    /**
     * 是否已应用过收藏数据
     */
    private boolean loaded;
    /**
     * 是否正在加载频道表
     */
    private boolean reloading;


    private ChannelWeekManager() {

    }

    public static ChannelWeekManager getInstance() {
        return instance;
    }

    /**
     * 判定是否当前频道表正在重新加载
     *
     * @return true 正在加载, false 未在加载
     */
    public boolean isReloading() {
        return reloading;
    }

    /**
     * 设置当前频道表加载状态
     *
     * @param reloading true 正在加载, false 未在加载
     */
    public void setReloading(boolean reloading) {
        this.reloading = reloading;
    }

    /**
     * 重新加载最新频道表
     */
    public void reloadData() {
        // 没有正在加载时开始加载
        Log.i("testchannel","--reloadData----------");
        // reloading is set before load is called, so a rebuildMap reached during the load sees it
        // true and starts no second load.
        if (!isReloading()) {
            loaded = false;
            // 设置加载状态
            setReloading(true);
            // 开始加载
            new LiveTvCollectionPresenter(null).load();
        }
    }

    /**
     * 应用频道表数据
     *
     * @param data 频道表数据
     */
    public void applyResponse(LiveTvCollectionResponse data) {
        // loaded is set before refreshLists, because the rebuildMap inside it would otherwise
        // start another reload.
        loaded = true;
        // 刷新频道表列表
        refreshLists(data);
        // 强制更新软件内频道列表数据
        ChannelDataManager.getInstance().forceUpdate();
    }

    public List<Integer> getThisWeekIds() {
        return thisWeekIds;
    }

    public List<Integer> getLastWeekIds() {
        return lastWeekIds;
    }

    public List<Integer> getOtherWeekIds() {
        return otherWeekIds;
    }

    public void addThisWeekId(int id) {
        if (thisWeekIds == null) {
            thisWeekIds = new ArrayList<>();
        }
        if (!thisWeekIds.contains(id)) {
            // The newest favourite goes first. An id that is already present is not added twice,
            // but it is still put into channelMap (built by getChannelMap when none exists yet).
            thisWeekIds.add(0, id);
        }
        getChannelMap().put(id, id);
    }


    /**
     * Removes only the first matching entry. The map entry is removed whether or not the list held
     * the id.
     */
    public void removeThisWeekId(int id) {
        getChannelMap().remove(id);
        if (thisWeekIds != null) {
            for (int i = 0, size = thisWeekIds.size(); i < size; i++) {
                if (thisWeekIds.get(i) == id) {
                    thisWeekIds.remove(i);
                    break;
                }
            }
        }
    }

    public void removeLastWeekId(int id) {
        getChannelMap().remove(id);
        if (lastWeekIds != null) {
            for (int i = 0, size = lastWeekIds.size(); i < size; i++) {
                if (lastWeekIds.get(i) == id) {
                    lastWeekIds.remove(i);
                    break;
                }
            }
        }
    }

    public void removeOtherWeekId(int id) {
        getChannelMap().remove(id);
        if (otherWeekIds != null) {
            for (int i = 0, size = otherWeekIds.size(); i < size; i++) {
                if (otherWeekIds.get(i) == id) {
                    otherWeekIds.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * The three lists are cleared and refilled in place. A null response leaves all three empty,
     * and the map is then rebuilt from them.
     */
    private void refreshLists(LiveTvCollectionResponse data) {
        synchronized (lock) {
            List<Integer> thisWeekData;
            List<Integer> lastWeekData;
            List<Integer> otherWeekData;

            if (thisWeekIds == null) {
                thisWeekIds = new ArrayList<>();
            }
            if (lastWeekIds == null) {
                lastWeekIds = new ArrayList<>();
            }
            if (otherWeekIds == null) {
                otherWeekIds = new ArrayList<>();
            }
            thisWeekIds.clear();
            lastWeekIds.clear();
            otherWeekIds.clear();

            if (data != null) {
                thisWeekData = data.getThisWeekData();
                lastWeekData = data.getLastWeekData();
                otherWeekData = data.getOtherWeekData();

                if (thisWeekData != null && thisWeekData.size() > 0) {
                    thisWeekIds.addAll(thisWeekData);
                }
                if (lastWeekData != null && lastWeekData.size() > 0) {
                    lastWeekIds.addAll(lastWeekData);
                }
                if (otherWeekData != null && otherWeekData.size() > 0) {
                    otherWeekIds.addAll(otherWeekData);
                }
            }
            rebuildMap();
        }
    }

    /**
     * Both callers hold lock. An id found in more than one list collapses to a single map entry.
     * If nothing is loaded yet and no reload is running, reloadData is started, so the first
     * getChannelMap call triggers a fetch.
     */
    private void rebuildMap() {
        if (channelMap != null) {
            channelMap.clear();
        } else {
            channelMap = new SparseArray();
        }
        if (thisWeekIds != null) {
            for (int i = 0, size = thisWeekIds.size(); i < size; i++) {
                channelMap.put(thisWeekIds.get(i), thisWeekIds.get(i));
            }
        }
        if (lastWeekIds != null) {
            for (int i = 0, size = lastWeekIds.size(); i < size; i++) {
                channelMap.put(lastWeekIds.get(i), lastWeekIds.get(i));
            }
        }
        if (otherWeekIds != null) {
            for (int i = 0, size = otherWeekIds.size(); i < size; i++) {
                channelMap.put(otherWeekIds.get(i), otherWeekIds.get(i));
            }
        }
        if (!loaded && !isReloading()) {
            reloadData();
        }
    }

    /**
     * Never returns null, because the map is built on first use.
     */
    public SparseArray getChannelMap() {
        synchronized (lock) {
            if (channelMap != null) {
                return channelMap;
            }
            rebuildMap();
            return channelMap;
        }
    }

}
