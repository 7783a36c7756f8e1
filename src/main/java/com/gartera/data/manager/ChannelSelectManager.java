/*
 * Keeps a type index and a channel index into ChannelDataManager's type lists. Most selection
 * paths set these indexes and then call findNextChannel, which returns the channel at that spot or
 * moves forward to the next type that has channels. playChannel then posts a PlayChannelEvent and
 * sends a UdpTvChannel report that includes how long the previous channel was watched. It also
 * saves the type and channel ids that restoreLastPosition reads back on the next start.
 * currentChannel and timeShift are shared by every path, and together they turn a repeat of the
 * same channel and shift into a no-op.
 */
package com.gartera.data.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.gartera.GarteraApplication;
import com.gartera.base.resource.StringIds;
import com.gartera.bean.TvReleaseList;
import com.gartera.bean.TvTypeList;
import com.gartera.bean.report.UdpTvChannel;
import com.gartera.bean.report.UdpTvClose;
import com.gartera.bean.response.TvUrlResponse;
import com.gartera.config.AppLocaleConfig;
import com.gartera.event.ChannelDataError;
import com.gartera.event.ChannelEpgClickEvent;
import com.gartera.event.ChannelListChooseEvent;
import com.gartera.event.LiveVoiceEvent;
import com.gartera.event.NumberChooseEvent;
import com.gartera.event.PlayChannelEvent;
import com.gartera.util.PendingChannelHolder;
import com.gartera.util.report.ReportHelper;
import com.gartera.util2.DictUtil;
import com.gartera.util2.VodInfoSp;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

/**
 * Tracks the current type and channel position, picks the channel to play for start, voice,
 * number, list and EPG events, and reports each switch. Events arrive only after register.
 */
public class ChannelSelectManager {
    /**
     * Set by the first restoreLastPosition call, so later calls do nothing unless they pass
     * isForce.
     */
    private boolean initialized = false;
    /**
     * Indexes into getTypeLists() and into the release list of that type. Event handlers may leave
     * them out of range; findNextChannel wraps or advances them before any lookup.
     */
    private int typePosition, channelPosition;
    /**
     * Both are written only by findNextChannel: previousType takes the old currentType. Their
     * names become the sort and last-sort fields of the report.
     */
    private TvTypeList previousType, currentType;
    private ChannelDataManager channelCache;
    /**
     * Time shift of the channel now playing; 0 means live. Compared with the next request so that
     * replaying the same channel at the same shift is skipped.
     */
    private long timeShift;
    /**
     * Wall-clock milliseconds of the last switch. It stays 0 until the first play, so the first
     * report carries a duration of 0.
     */
    private long lastPlayTime = 0;
    private TvReleaseList currentChannel;

    public void register() {
        EventBus.getDefault().register(this);
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }


    public ChannelSelectManager() {
        channelCache = ChannelDataManager.getInstance();

    }

    public int getTypePosition() {
        return typePosition;
    }

    public int getChannelPosition() {
        return channelPosition;
    }

    public TvReleaseList getCurrentChannel() {
        return currentChannel;
    }

    /**
     * Start-up path. Dictionaries are loaded first and a missing channel cache ends the call with
     * ChannelDataError. The saved position is then restored once, and a pending channel name, if
     * any, takes priority over the saved position.
     */
    public void playLastChannel() {


        DictUtil.loadDictionaries(GarteraApplication.init());
        if (!channelCache.hasChannels()) {
            EventBus.getDefault().post(new ChannelDataError());
            return;
        }
        restoreLastPosition(false);
        TvReleaseList channel = null;
        String name = PendingChannelHolder.getInstance().getChannelName();
        // The pending name is cleared before the lookup, so it is used at most once even when no
        // channel matches it.
        PendingChannelHolder.getInstance().clear();
        int action = PlayChannelEvent.ACTION_START;
        if (name.equals("")) {
            AppLocaleConfig localeConfig = AppLocaleConfig.getInstance();
            // The locked channel is tried only when the locale config is enabled and holds an
            // index; otherwise the restored position decides.
            if (localeConfig.isEnabled() && localeConfig.hasSelectedIndex()) {
                channel = findLockedChannel();
            }
            if (channel == null) {
                channel = findNextChannel(true);
            }
        } else {
            action = PlayChannelEvent.ACTION_VOICE;
            channel = ChannelDataManager.getInstance().queryChannelByName(name);
            // When the name matches no channel, the restored position is played and the action
            // falls back to ACTION_START.
            if (channel == null) {
                channel = findNextChannel(true);
                action = PlayChannelEvent.ACTION_START;
            } else {
                // The found channel bypasses findNextChannel, so the indexes are realigned here;
                // playChannel reads typePosition for its report, and the list handler compares
                // both indexes.
                updatePosition(channel);
            }
        }
        Log.e("SelectManager", "liveChannel:" + channel);


        playChannel(action, channel, 0);
    }

    /**
     * Points typePosition at the cache's current index and searches only that type's list, using
     * equals. There is no break, so the last equal entry wins; with no match, channelPosition
     * keeps its old value.
     */
    public void updatePosition(TvReleaseList channel) {
        List<TvTypeList> typeLists = ChannelDataManager.getInstance().getTypeLists();
        typePosition = ChannelDataManager.getInstance().getCurrentIndex();
        List<TvReleaseList> releaseLists = typeLists.get(typePosition).getReleaseLists();
        for (int j = 0; j < releaseLists.size(); j++) {
            TvReleaseList tempChannel = releaseLists.get(j);
            if (tempChannel.equals(channel)) {
                channelPosition = j;
            }
        }
        Log.e("VoiceReceiver", "updatePosition mTypePosition:" + typePosition);
        Log.e("VoiceReceiver", "updatePosition mChannelPosition:" + channelPosition);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(LiveVoiceEvent event) {
        String voice = event.getVoice();
        TvReleaseList channel = ChannelDataManager.getInstance().queryChannelByName(voice);
        if (channel == null) {
            channel = findNextChannel(true);
        } else {
            updatePosition(channel);
        }
        Log.e("VoiceReceiver", "liveChannel:" + (channel == null ? "" : channel.getName()));
        playChannel(PlayChannelEvent.ACTION_VOICE, channel, 0);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(NumberChooseEvent event) {
        List<TvTypeList> typeLists = channelCache.getTypeLists();
        if (typeLists == null || typeLists.size() == 0) {
            return;
        }
        TvTypeList type = typeLists.get(ChannelDataManager.getInstance().getCurrentIndex());
        if (!type.hasData()) {
            return;
        }
        List<TvReleaseList> releaseLists = type.getReleaseLists();
        typePosition = ChannelDataManager.getInstance().getCurrentIndex();
        channelPosition = 0;
        for (int i = 0; i < releaseLists.size(); i++) {
            TvReleaseList tvReleaseList = releaseLists.get(i);
            if (tvReleaseList.getId() == event.channelId) {
                channelPosition = i;
                break;
            }
        }
        playChannel(PlayChannelEvent.ACTION_NUMBER, findNextChannel(true), 0);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ChannelListChooseEvent event) {
        if (typePosition != event.typePostion || channelPosition != event.channelPostion || timeShift != 0) {
            typePosition = event.typePostion;
            channelPosition = event.channelPostion;
            playChannel(PlayChannelEvent.ACTION_MENU, findNextChannel(true), 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ChannelEpgClickEvent event) {
        List<TvTypeList> typeLists = channelCache.getTypeLists();
        if (typeLists == null || typeLists.size() == 0) {
            return;
        }
        typePosition = 0;
        channelPosition = 0;
        TvTypeList type = null;
        for (int i = 0, size = typeLists.size(); i < size; i++) {
            TvTypeList currentType = typeLists.get(i);
            if (currentType.getId() == event.typeId) {
                type = currentType;
                typePosition = i;
                break;
            }
        }
        if (type != null) {
            List<TvReleaseList> releaseLists = type.getReleaseLists();
            for (int i = 0; i < releaseLists.size(); i++) {
                TvReleaseList releaseList = releaseLists.get(i);
                if (releaseList.getId() == event.channelId) {
                    channelPosition = i;
                    break;
                }
            }
        }
        // The program's begin time becomes the time shift, so any value above 0 makes playChannel
        // check the time-shift URLs instead of the live ones.
        playChannel(PlayChannelEvent.ACTION_PLAY_EPG,
                findNextChannel(true), event.mEpgPrograms.getBeginTime());
    }

    /**
     * Nothing happens without a channel, or when neither the channel nor the time shift changes.
     * Channels are compared by reference, so an equal but separate TvReleaseList instance counts as
     * a new channel.
     */
    private void playChannel(int action, TvReleaseList channel, long timeShift) {
        //频道和时移都没有变化时不重新播放
        if (channel == null || (this.timeShift == timeShift && channel == currentChannel)) {
            return;
        }
        // Whole seconds, truncated: a switch 90,500 ms after the last one reports 90.
        long time, playDuration = 0;
        if (lastPlayTime > 0) {
            time = System.currentTimeMillis();
            playDuration = (time - lastPlayTime) / 1000;
        }
        String lastPlayChannel = "";
        int lastPlayChannelNum = -1;

        //上一个频道没有可用链接时，不统计播放时长
        if (currentChannel != null) {
            TvUrlResponse urlResponse = PlayUrlManager.getInstance().getCachedUrl(currentChannel.getId());
            lastPlayChannel = currentChannel.getName();
            lastPlayChannelNum = currentChannel.getNum();
            // this.timeShift still holds the previous channel's mode here, so the previous
            // channel's URLs are checked against the list it actually played from.
            if (this.timeShift > 0) {
                if (urlResponse == null || urlResponse.getTimeShiftUrl() == null || urlResponse.getTimeShiftUrl().size() < 1) {
                    playDuration = 0;
                }
            } else {
                if (urlResponse == null || urlResponse.getUrl() == null || urlResponse.getUrl().size() < 1) {
                    playDuration = 0;
                }
            }
        }
        // Set before any early failure is known, so a channel without URLs still starts a new
        // timing period.
        lastPlayTime = System.currentTimeMillis();

        String lastChannelSort = "";
        if (previousType != null) {
            // A type with an empty name gets a localized label from getTypeName, or "" for
            // ordinary types.
            lastChannelSort = TextUtils.isEmpty(previousType.getName()) ? getTypeName(previousType, "") : previousType.getName();
        }

        String sortName = "";
        if (currentType != null) {
            sortName = TextUtils.isEmpty(currentType.getName()) ? getTypeName(currentType, "") : currentType.getName();
        }
        //获得链接，如果没有链接，则播放失败
        TvUrlResponse urlResponse = PlayUrlManager.getInstance().getCachedUrl(channel.getId());
        boolean mIsPlayError = false;
        // The parameter, which is the new mode, picks which URL list decides mIsPlayError.
        if (timeShift > 0) {
            if (urlResponse == null || urlResponse.getTimeShiftUrl() == null || urlResponse.getTimeShiftUrl().size() < 1) {
                mIsPlayError = true;
            }
        } else {
            if (urlResponse == null || urlResponse.getUrl() == null || urlResponse.getUrl().size() < 1) {
                mIsPlayError = true;
            }
        }

        // State is updated before the post, so anything that reads getCurrentChannel while the
        // event is handled sees the new channel.
        currentChannel = channel;
        PlayChannelEvent event = new PlayChannelEvent();
        event.action = action;
        event.channel = channel;
        event.timeShift = timeShift;
        this.timeShift = timeShift;
        EventBus.getDefault().post(event);
        // typePosition must be a valid index here. findNextChannel, updatePosition or
        // findLockedChannel set it before every call in this class.
        TvTypeList typeList = channelCache.getTypeLists().get(typePosition);
        UdpTvChannel udpTvChannel = new UdpTvChannel();
        udpTvChannel.setChannelName(channel.getName());
        udpTvChannel.setChannelNumber(channel.getNum());
        udpTvChannel.setSort(sortName);
        udpTvChannel.setSource(action);
        udpTvChannel.setLastChannelName(lastPlayChannel);
        udpTvChannel.setLastChannelNumber(lastPlayChannelNum);
        udpTvChannel.setLastChannelSort(lastChannelSort);
        udpTvChannel.setLastChannelDuration((int) playDuration);
        //当前频道是否播放失败
        udpTvChannel.setPlayError(mIsPlayError);
        ReportHelper.getInstance().reportWithParams(typeList.getName(), channel.getName(), udpTvChannel);

        // These two keys are what restoreLastPosition reads on the next start.
        VodInfoSp.getInstance().putInt("live_tv_last_type_id", typeList.getId());
        VodInfoSp.getInstance().putInt("live_tv_last_channel_id", channel.getId());
        // While the locale config is disabled, each played channel id is kept as the selected
        // index. Once it is enabled, playing a channel clears the index, and findLockedChannel
        // uses it only at start-up.
        if (!AppLocaleConfig.getInstance().isEnabled()) {
            AppLocaleConfig.getInstance().setSelectedIndex(currentChannel.getId());
        } else {
            AppLocaleConfig.getInstance().resetSelectedIndex();
        }
    }

    /**
     * Maps the favourite, all and lock list ids to localized labels; the favourite label is
     * upper-cased. Every other id returns nameDefault.
     */
    private String getTypeName(TvTypeList type, String nameDefault) {
        Context context = GarteraApplication.init();
        String name;
        switch (type.getId()) {
            case TvTypeList.FAV_LIST:
                name = context.getString(StringIds.global_collection).toUpperCase();
                break;
            case TvTypeList.ALL_LIST:
                name = context.getString(StringIds.global_all);
                break;
            case TvTypeList.LOCK_LIST:
                name = context.getString(StringIds.global_lock);
                break;
            default:
                name = nameDefault;
                break;
        }
        return name;
    }


    /**
     * With a saved type id of 7 and a saved channel id of 42: if type 7 sits at index 2 and holds
     * 42 at index 5, the result is (2, 5). Otherwise channel 42 is looked up in the type at the
     * cache's current index. If it is not there either, channelPosition becomes 0. An empty or
     * null type list leaves both indexes untouched but still marks the manager initialized.
     */
    public void restoreLastPosition(boolean isForce) {
        if (!initialized || isForce) {
            initialized = true;
            int lastId = VodInfoSp.getInstance().getInt("live_tv_last_type_id", -1);
            int channelId = VodInfoSp.getInstance().getInt("live_tv_last_channel_id", -1);
            List<TvTypeList> typeLists = channelCache.getTypeLists();
            if (typeLists != null && typeLists.size() > 0) {
                // The labeled block lets a match in either search jump past the fallback
                // assignments below.
                Exit:
                {
                    for (int i = 0, size = typeLists.size(); i < size; i++) {
                        if (typeLists.get(i).getId() == lastId) {
                            List<TvReleaseList> releaseLists = typeLists.get(i).getReleaseLists();
                            if (releaseLists != null) {
                                for (int j = 0, size1 = releaseLists.size(); j < size1; j++) {
                                    if (releaseLists.get(j).getId() == channelId) {
                                        typePosition = i;
                                        channelPosition = j;
                                        break Exit;
                                    }
                                }
                            }
                        }
                    }
                    // Reached only when no type with the saved id holds the saved channel.
                    typePosition = channelCache.getCurrentIndex();
                    List<TvReleaseList> releaseLists = typeLists.get(typePosition).getReleaseLists();
                    if (releaseLists != null) {
                        for (int j = 0, size1 = releaseLists.size(); j < size1; j++) {
                            if (releaseLists.get(j).getId() == channelId) {
                                channelPosition = j;
                                break Exit;
                            }
                        }
                    }
                    channelPosition = 0;
                }
            }
        }
    }

    /**
     * Looks only in the type at the cache's current index for a channel whose id equals the locale
     * config's selected index. typePosition changes even on a miss, while channelPosition changes
     * only on a hit, and null is returned when nothing matches.
     */
    private TvReleaseList findLockedChannel() {
        Log.e("SelectManager", "openLockInit");
        List<TvTypeList> typeLists = channelCache.getTypeLists();
        TvReleaseList channel = null;
        if (typeLists != null && typeLists.size() > 0) {
            int lockedIndex = AppLocaleConfig.getInstance().getSelectedIndex();
            typePosition = channelCache.getCurrentIndex();
            List<TvReleaseList> releaseLists = typeLists.get(typePosition).getReleaseLists();
            if (releaseLists != null) {
                for (int i = 0, size = releaseLists.size(); i < size; i++) {
                    TvReleaseList candidate = releaseLists.get(i);
                    if (candidate.getId() == lockedIndex) {
                        channel = candidate;
                        channelPosition = i;
                        Log.e("SelectManager", "openLockInit:" + typePosition);
                        Log.e("SelectManager", "openLockInit:" + channelPosition);
                        break;
                    }
                }

            }
        }
        return channel;
    }

    private TvReleaseList findNextChannel(Boolean isUpState) {
        TvReleaseList channel = null;
        // Recorded before the early returns, so after a null result previousType equals
        // currentType.
        previousType = currentType;
        List<TvTypeList> typeLists = channelCache.getTypeLists();
        if (typeLists == null || typeLists.size() == 0) {
            return channel;
        }
        // The loops below end only when some type has a channel. This guard stops the search when
        // the all-channels list is empty.
        if (ChannelDataManager.getInstance().getChannelsByType(TvTypeList.ALL_LIST).size() < 1) {
            return channel;
        }
        // Out-of-range type indexes wrap around, for example -1 becomes the last index.
        if (typePosition >= typeLists.size()) {
            typePosition = 0;
        } else if (typePosition < 0) {
            typePosition = typeLists.size() - 1;
        }
        // Every caller in this class passes true.
        if (isUpState) {
            while (channel == null) {
                currentType = typeLists.get(typePosition);
                List<TvReleaseList> releaseLists = currentType.getReleaseLists();
                // Example with 3 types: typePosition 2, channelPosition 5 and a type 2 holding 3
                // channels. Type 2 fails this test, so the search moves to type 0 at position 0.
                if (releaseLists != null && releaseLists.size() > 0 && releaseLists.size() > channelPosition) {

                    channel = releaseLists.get(channelPosition);
                    continue;
                }

                typePosition++;
                if (typePosition >= typeLists.size()) {
                    typePosition = 0;
                }
                channelPosition = 0;
            }
        } else {

            while (channel == null) {
                currentType = typeLists.get(typePosition);
                List<TvReleaseList> releaseLists = currentType.getReleaseLists();
                // The channelPosition > -1 test covers an empty previous type, where size() - 1
                // left the position at -1.
                if (releaseLists != null && releaseLists.size() > 0 && releaseLists.size() > channelPosition && channelPosition > -1) {

                    channel = releaseLists.get(channelPosition);
                    continue;
                }


                // Moving backward lands on the previous type's last channel, wrapping to the last
                // type after index 0.
                typePosition--;
                if (typePosition < 0) {
                    typePosition = typeLists.size() - 1;
                }
                currentType = typeLists.get(typePosition);
                releaseLists = currentType.getReleaseLists();
                if (releaseLists != null) {
                    channelPosition = releaseLists.size() - 1;
                } else {
                    channelPosition = 0;
                }
            }
        }


        return channel;
    }

    /**
     * With no current channel, the close report carries an empty name and number -1.
     */
    public void reportCloseChannel() {
        UdpTvClose tvClose;
        if (this.currentChannel != null) {
            tvClose = new UdpTvClose(this.currentChannel.getName(), this.currentChannel.getNum());

        } else {
            tvClose = new UdpTvClose("", -1);
        }
        com.gartera.util.report.ReportHelper.getInstance().reportDirect(tvClose);
    }

    /**
     * After this, the next playChannel call cannot be skipped as a repeat, and its report has an
     * empty previous name and number -1.
     */
    public void clearCurrentChannel() {
        this.currentChannel = null;
    }
}
