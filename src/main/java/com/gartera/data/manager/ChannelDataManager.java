/*
 * Builds the live TV category lists the UI reads. formatData takes a channel-index response and
 * creates three fixed categories ("all", favourites, locked) at indices 0 to 2, then appends a
 * clone of each server category. distributeChannels files each channel into these categories,
 * removeEmptyTypes drops empty server categories, and applyPermissions moves or removes the fixed
 * ones according to LiveTvConfig. Favourite flags come from ChannelWeekManager's channel map,
 * while paid channels pass only when their id is in Session's favourite id list. typeLists,
 * typeMap and the indices are rebuilt under the shared lock, which the lookup methods also take,
 * and every rebuild, even one with no data, ends by posting a ChannelDataUpdateEvent.
 */
package com.gartera.data.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.lordara.base.app.BaseApplication;
import com.lordara.base.debug.logger.Logger;
import com.lordara.base.utils.ObjectCacheUtils;
import com.gartera.Session;
import com.gartera.GarteraApplication;
import com.gartera.bean.TvReleaseList;
import com.gartera.bean.TvTypeList;
import com.gartera.bean.response.TvIndexResponse;
import com.gartera.common.R;
import com.gartera.config.AppLocaleConfig;
import com.gartera.config.DebugConfig;
import com.gartera.config.LiveTvConfig;
import com.gartera.event.ChannelDataUpdateEvent;
import com.gartera.task.ChannelDataLoadTask;
import com.gartera.task.ChannelDataSaveTask;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * =====================================================================
 * <p>
 * 描述：TV直播频道数据管理器
 * =====================================================================
 */
public class ChannelDataManager {

    /**
     * Created lazily by getInstance, which is synchronized, so only one instance is ever built.
     */
    private static ChannelDataManager instance;

    /**
     * Monitor shared by formatData, getChannelsByNumber and getChannelsByType, so a lookup never
     * sees the lists while they are half rebuilt.
     */
    private static byte[] lock = new byte[1];

    private Context context;

    //所有分类对应的频道表(key为分类id)
    private SparseArray<TvTypeList> typeMap;
    //所有分类表
    private List<TvTypeList> typeLists;
    //原始频道表数据
    private TvIndexResponse indexResponse;
    //"全部"分类所对应的频道表
    private TvTypeList allTypes;
    //"收藏"分类所对应的频道表
    private TvTypeList collectionTypes;
    //"加密"分类所对应的频道表
    private TvTypeList lockTypes;
    //Session中频道id列表拼接成的字符串
    private String typeIdString;

    //直播TV当前分类(某种分类的索引)
    private int currentIndex = 0;
    //收藏分类索引
    private int collectionIndex = 0;
    //加密分类索引
    private int lockIndex = 0;
    /**
     * 反映本地数据是否加载完成
     */
    private boolean hasLocalData = false;
    /**
     * 频道表版本
     */
    private long version = 0;

    /**
     * "全部"分类名称
     */
    private String allName = "";
    /**
     * "收藏"分类名称
     */
    private String collectionName = "";
    /**
     * "加密"分类名称
     */
    private String lockName = "";


    /**
     * When a "channel_data" object is cached, hasLocalData stays false until updateLocal is
     * called. With nothing cached there is nothing to wait for, so local data counts as ready at
     * once.
     */
    private ChannelDataManager(Context context) {
        this.context = context;
        typeMap = new SparseArray<TvTypeList>();
        typeLists = new ArrayList<TvTypeList>();
        boolean existObject = ObjectCacheUtils.exists(this.context, "channel_data");
        log("existObject:" + existObject);
        if (existObject) {
            new ChannelDataLoadTask().execute();
        } else {
            hasLocalData = true;
        }
    }

    /**
     * Returns the live list itself, not a copy, so its contents change under the caller on every
     * formatData.
     */
    public List<TvTypeList> getTypeLists() {
        return typeLists;
    }

    public static synchronized ChannelDataManager getInstance() {
        if (instance == null) {
            instance = new ChannelDataManager(BaseApplication.getInstance());
        }
        return instance;
    }

    /**
     * Checks only the category at currentIndex, which formatData resets to 0, the "all" category.
     * A null or empty category list gives false.
     */
    public boolean hasChannels() {
        if (typeLists == null || typeLists.size() == 0) {
            return false;
        }
        List<TvReleaseList> list = typeLists.get(currentIndex).getReleaseLists();
        if (list != null && list.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * 反映本地数据是否加载完成
     *
     * @return true 本地数据加载完成
     */
    public boolean isLocalDataReady() {
        return hasLocalData;
    }

    /**
     * 通过后台任务更新频道数据
     *
     * @param channelData 频道数据
     */
    public void updateFromServer(TvIndexResponse channelData) {
        new ChannelDataSaveTask().execute(channelData);
    }

    /**
     * 主动强制刷新频道缓存数据
     */
    public void forceUpdate() {
        // Re-runs the whole rebuild on the last response kept by distributeChannels, so new
        // favourite or config state is applied without new server data. Before any data has
        // arrived that response is null, and only the update event is posted.
        formatData(indexResponse, "updateForce");
    }

    private void formatData(TvIndexResponse data, String msg) {
        Log.i("DataManager", "-------formatData----------" + msg);
        synchronized (lock) {
            // A null response leaves the previous lists untouched but still notifies listeners.
            if (data == null) {
                ChannelDataUpdateEvent dataUpdateEvent = new ChannelDataUpdateEvent();
                EventBus.getDefault().post(dataUpdateEvent);
                Log.i("DataManager", "-------formatData------channelData == null----");
                return;
            }
            // The fixed category names are re-read from resources on each rebuild, so a locale
            // change is picked up the next time the data is formatted.
            Context context = GarteraApplication.init();
            //初始化国际化名称
            allName = context.getString(R.string.global_all);
            collectionName = context.getString(R.string.global_collection);
            lockName = context.getString(R.string.global_lock);

            // Both containers are cleared in place rather than replaced, so a list obtained
            // earlier from getTypeLists keeps showing the current data.
            typeMap.clear();
            typeLists.clear();
            allTypes = new TvTypeList();
            allTypes.setId(TvTypeList.ALL_LIST);
            allTypes.setName(allName);
            typeLists.add(allTypes);
            // Positions are fixed here: "all" at 0, favourites at 1, locked at 2. applyPermissions
            // may later move the last two or drop them.
            currentIndex = 0;

            collectionTypes = new TvTypeList();
            collectionTypes.setId(TvTypeList.FAV_LIST);
            collectionTypes.setName(collectionName);
            typeLists.add(collectionTypes);
            collectionIndex = 1;

            lockTypes = new TvTypeList();
            lockTypes.setId(TvTypeList.LOCK_LIST);
            lockTypes.setName(lockName);
            typeLists.add(lockTypes);
            lockIndex = 2;

            version = data.getVersion();

            List<TvTypeList> list = data.getTypeList();
            if (list != null) {
                for (int i = 0, size = list.size(); i < size; i++) {
                    try {
                        // A category whose clone throws is only logged and left out. When two
                        // server categories share an id, both enter typeLists, but typeMap keeps
                        // only the later one, so only that one receives channels from
                        // distributeChannels.
                        TvTypeList tvTypeList = list.get(i).clone();
                        typeLists.add(tvTypeList);
                        typeMap.put(tvTypeList.getId(), tvTypeList);
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Order matters. Channels must be filed before removeEmptyTypes can tell which
            // categories are empty, and applyPermissions runs last so the indices it sets are not
            // shifted by later removals.
            distributeChannels(data);
            removeEmptyTypes();
            applyPermissions();
            Log.i("DataManager", "-------formatData------mTypeList.size()----" + typeLists.size());
            ChannelDataUpdateEvent dataUpdateEvent = new ChannelDataUpdateEvent();
            EventBus.getDefault().post(dataUpdateEvent);
        }
    }

    /**
     * 数据分发，将频道分发到对应的分类表中
     *
     * @param data 频道表数据
     */
    private void distributeChannels(TvIndexResponse data) {
        // Raw map used as a set of Session favourite ids; only containsKey is ever read from it.
        Map map = new HashMap();
        List<Integer> favIdList = Session.getInstance().getFavoriteIds();
        typeIdString = joinIds(favIdList);
        // Kept so forceUpdate can rebuild from the same response later.
        indexResponse = data;
        if (favIdList != null && favIdList.size() > 0) {
            for (Integer favId : favIdList) {
                map.put(favId, true);
            }
        }
        List<TvReleaseList> channels = data.getReleaseList();
        // Favourite membership comes from ChannelWeekManager; the first call there may build the
        // map and start a reload.
        SparseArray channelMap = ChannelWeekManager.getInstance().getChannelMap();
        if (channels != null) {
            String areaCodeStr = Session.getInstance().getAreaCodeStr();
            // Each channel passes three filters in turn: area restriction, then paid channels
            // whose id is not in the favourite id set, then locked channels when AppLocaleConfig
            // is off. A channel dropped by any of these reaches no category at all.
            for (int i = 0, size = channels.size(); i < size; i++) {
                //直播频道
                TvReleaseList channel = channels.get(i);
                //地区限制
                if (isAreaRestricted(channel, areaCodeStr)) {
                    continue;
                }
                //收费频道
                if (!channel.isFree()) {
                    //已经订购的频道
                    if (!map.containsKey(channel.getId())) {
                        continue;
                    }
                }

                //收藏
                //锁定频道
                if (channel.isLock()) {
                    //不支持加锁频道时跳过
                    if (!AppLocaleConfig.getInstance().isEnabled()) {
                        continue;
                    }
                    // A locked favourite goes into both the favourites and the locked categories;
                    // a locked non-favourite goes only into locked. setFav is rewritten on every
                    // pass, so a channel unfavourited since the last build has its flag cleared.
                    if (channelMap.get(channel.getId()) != null) {
                        channel.setFav(true);
                        collectionTypes.addChannel(channel);
                    } else {
                        channel.setFav(false);
                    }
                    //本分类下的所有加密频道
                    lockTypes.addChannel(channel);
                } else {//非锁定频道
                    if (channelMap.get(channel.getId()) != null) {
                        channel.setFav(true);
                        collectionTypes.addChannel(channel);
                    } else {
                        channel.setFav(false);
                    }
                }
                //"全部"分类
                allTypes.addChannel(channel);
                //配置不允许时，"全部"分类中不包含加密频道
                if (!LiveTvConfig.getInstance().isLiveLockInAll() && channel.isLock()) {
                    // The channel is added and then removed again when LiveTvConfig keeps locked
                    // channels out of "all". It still reaches its server categories below.
                    allTypes.removeChannel(channel);
                }
                List<Integer> channelTypeList = channel.getTypeIdList();
                if (channelTypeList != null && !channelTypeList.isEmpty()) {
                    for (int j = 0, size1 = channelTypeList.size(); j < size1; j++) {
                        // Type ids with no matching category, whether unknown or lost to a failed
                        // clone, are ignored.
                        TvTypeList typeList = typeMap.get(channelTypeList.get(j));
                        if (typeList != null) {
                            typeList.addChannel(channel);
                        }
                    }
                }

            }
        }
    }


    /**
     * 判断频道是否受地区限制
     *
     * @param channel     频道
     * @param areaCodeStr 当前地区码
     * @return true 受限制
     */
    private boolean isAreaRestricted(TvReleaseList channel, String areaCodeStr) {
        String areaList = channel.getAreaList();
        Logger.d("AreaCheck", "--------\n");
        Logger.d("AreaCheck", "name:" + channel.getName());
        Logger.d("AreaCheck", "areaList:" + areaList);
        // A null or empty areaList never restricts. Otherwise the list must start and end with
        // commas, because the code is searched for with a comma on each side.
        if (areaList != null && !areaList.equals("")) {
            boolean limitType = channel.isLimitType();
            boolean result = false;

            Logger.d("AreaCheck", "limitType:" + limitType);
            Logger.d("AreaCheck", "areaCodeStr:" + areaCodeStr);

            // limitType true makes areaList an allow list and false makes it a block list.
            // Example: with areaList ",86,44," and code "86", the search finds ",86,", so true
            // gives false (not restricted) and false gives true (restricted).
            if (limitType) {
                result = !areaList.contains("," + areaCodeStr + ",");
            } else {
                result = areaList.contains("," + areaCodeStr + ",");
            }
            Logger.d("AreaCheck", "result" + ":" + (result ? "限制" : "不限制"));
            Logger.d("AreaCheck", "--------\n ");
            return result;
        }
        Logger.d("AreaCheck", "--------\n ");
        return false;
    }

    /**
     * 应用直播功能配置
     */
    private void applyPermissions() {
        LiveTvConfig config = LiveTvConfig.getInstance();
        if (!config.isLiveTvStart()) {//直播收藏和加密功能静默
            typeLists.remove(collectionTypes);
            typeLists.remove(lockTypes);
            // Example: [all, fav, lock, A, B] loses fav and lock, size becomes 3, so
            // collectionIndex is 3 and lockIndex is 4, and the list ends as [all, A, B, fav,
            // lock].
            int size = typeLists.size();
            collectionIndex = size;
            lockIndex = size + 1;
            typeLists.add(collectionTypes);
            typeLists.add(lockTypes);
        }
        if (!config.isLiveTvHaveLock()) {//关闭加密功能(删除数据)
            typeLists.remove(lockTypes);
            // An index of -1 marks the category as absent from typeLists.
            lockIndex = -1;
        }
        if (!config.isLiveTvHaveFavorite()) {//关闭收藏功能(删除数据)
            typeLists.remove(collectionTypes);
            collectionIndex = -1;
        }
    }

    /**
     * 移除没有频道的分类（"全部"、"收藏"、"加密"分类除外）
     */
    public void removeEmptyTypes() {
        // Walks backwards so a removal doesn't skip the next entry, and stops before index 0,
        // which formatData always fills with "all". The three fixed categories are kept even when
        // they are empty.
        for (int i = typeLists.size() - 1; i > 0; i--) {
            TvTypeList tvTypeList = typeLists.get(i);
            if (tvTypeList.getId() != TvTypeList.ALL_LIST && tvTypeList.getId() != TvTypeList.LOCK_LIST && tvTypeList.getId() != TvTypeList.FAV_LIST) {
                if (tvTypeList.getReleaseLists() == null || tvTypeList.getReleaseLists().size() < 1) {
                    typeLists.remove(tvTypeList);
                }
            }
        }
    }

    /**
     * 用本地数据更新频道表
     *
     * @param channelData 本地保存的频道数据
     */
    public void updateLocal(TvIndexResponse channelData) {
        // hasLocalData becomes true even when channelData is null, so a failed cache read still
        // reports local loading as finished.
        log("updateLocal mHasInitLocalData:" + hasLocalData);
        hasLocalData = true;
        if (channelData != null) {
            formatData(channelData, "updateLocal");
        }
    }

    public long getVersion() {
        return version;
    }

    public List<TvReleaseList> getChannelsByNumber(int number) {
        Log.e("DataManager", "number:" + number);
        // Searches only the current category and always returns a new list, which is empty when no
        // categories have been built yet.
        synchronized (lock) {
            List<TvReleaseList> tvReleaseListList = new ArrayList<>();
            if (typeLists == null || typeLists.size() == 0) {
                return tvReleaseListList;
            }
            TvTypeList tvTypeList = typeLists.get(currentIndex);
            if (tvTypeList.hasData()) {
                List<TvReleaseList> list = tvTypeList.getReleaseLists();
                //遍历当前列表的节目，根据输入的数字过滤
                for (int i = 0; i < list.size(); i++) {
                    TvReleaseList channel = list.get(i);
                    if (numberMatches(number, channel.getNum())) {
                        tvReleaseListList.add(channel);
                    }
                }
            }
            return tvReleaseListList;
        }
    }

    public List<TvReleaseList> getChannelsByType(int type) {
        synchronized (lock) {
            // Returns a copy of the first category whose id equals type, or an empty list when
            // none matches, so the caller's list is separate from typeLists.
            List<TvReleaseList> tvReleaseListList = new ArrayList<>();
            if (typeLists == null || typeLists.size() == 0) {
                return tvReleaseListList;
            }
            TvTypeList tvTypeList = null;
            int count = typeLists.size();
            for (int i = 0; i < count; i++) {
                if (type == typeLists.get(i).getId()) {
                    tvTypeList = typeLists.get(i);
                    break;
                }
            }
            if (tvTypeList != null && tvTypeList.getReleaseLists() != null) {
                tvReleaseListList.addAll(tvTypeList.getReleaseLists());
            }
            return tvReleaseListList;
        }
    }

    /**
     * 根据频道名称查找频道
     **/
    public TvReleaseList queryChannelByName(String name) {

        if (TextUtils.isEmpty(name)) {
            return null;
        }

        Log.e("VoiceReceiver", "name:" + name);
        // Searches only "all", so channels kept out of it (locked ones when LiveTvConfig excludes
        // them) can't be found by name. Matching is exact and case-sensitive, and the first hit
        // wins.
        List<TvReleaseList> mTvlist = getChannelsByType(TvTypeList.ALL_LIST);
        if (mTvlist != null && mTvlist.size() > 0) {
            for (int i = 0, size = mTvlist.size(); i < size; i++) {
                TvReleaseList tvItem = mTvlist.get(i);
                String channelName = tvItem.getName();
                boolean matches = name.equals(channelName);
                if (DebugConfig.getInstance().isShellVoice()) {
                    Log.e("VoiceReceiver", name + "\t" + channelName + "\t " + matches);
                }
                if (matches) {
                    return tvItem;
                }
            }
        }

        Log.e("VoiceReceiver", "queryChannelByName null");
        return null;
    }

    private boolean numberMatches(int number, int numChannel) {
        // Prefix test on decimal strings: numberMatches(12, 123) is true, while numberMatches(12,
        // 112) is false.
        String numbersString = String.valueOf(number); // 当前搜索的频道号字符串
        String numChannelString = String.valueOf(numChannel);
        if (numChannelString.startsWith(numbersString)) {
            return true;
        } else {
            return false;
        }
    }

    public String joinIds(List<Integer> ids) {
        // Joins with commas and no spaces: [3, 7, 9] gives "3,7,9", and a null or empty list gives
        // "".
        if (ids == null || ids.size() == 0) {
            return "";
        }
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < ids.size(); i++) {
            if (i > 0) {
                buffer.append(",");
            }
            buffer.append(ids.get(i));
        }
        return buffer.toString();
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public String getLockName() {
        return lockName;
    }

    private void log(String str) {
        Log.e("DataManager", str);
    }
}
