/*
 * Gives ChannelDataManager a fixed index of two server types and eight channels. It also sets
 * config flags, the user's paid list, area 852 and this week's favourite. Fixed types -1, -2 and
 * -3 hold all, favourite and locked channels, and the tests check those lists together with the
 * type list and the News type. The config switches are private fields written by reflection, so
 * renaming them breaks this setup. The manager and session are singletons, and setUp rebuilds
 * their state before every test.
 */
package com.gartera.data.manager;

import com.gartera.DataTestApplication;
import com.gartera.Session;
import com.gartera.bean.TvReleaseList;
import com.gartera.bean.TvTypeList;
import com.gartera.bean.response.LiveTvCollectionResponse;
import com.gartera.bean.response.TvIndexResponse;
import com.gartera.config.AppLocaleConfig;
import com.gartera.config.LiveTvConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = DataTestApplication.class)
public class ChannelDataManagerTest {

    /**
     * Every channel is tagged with this server type. The other server type, 20, gets no channels.
     */
    private static final int NEWS = 10;

    @Before
    public void setUp() {
        LiveTvConfig config = LiveTvConfig.getInstance();
        // liveLockInAll set to false is what keeps channel 5 out of -1 even after locked channels
        // are unlocked.
        DataTestApplication.setField(config, "liveTvStart", true);
        DataTestApplication.setField(config, "liveTvHaveLock", true);
        DataTestApplication.setField(config, "liveTvHaveFavorite", true);
        DataTestApplication.setField(config, "liveLockInAll", false);
        // While AppLocaleConfig is disabled, channel 5 is hidden everywhere. The second test
        // enables it.
        AppLocaleConfig.getInstance().setEnabled(false);
        Session session = Session.getInstance();
        // The user's paid channel list and area.
        session.setFavoriteIds(new ArrayList<>(Collections.singletonList(3)));
        session.setAreaCodeStr("852");
        // Channel 2 is a favourite of this week.
        LiveTvCollectionResponse collection = new LiveTvCollectionResponse();
        collection.setThisWeekData(new ArrayList<>(Collections.singletonList(2)));
        // This is applied before updateLocal builds the lists the tests read.
        ChannelWeekManager.getInstance().applyResponse(collection);

        TvTypeList news = new TvTypeList();
        news.setId(NEWS);
        news.setName("News");
        TvTypeList empty = new TvTypeList();
        empty.setId(20);
        empty.setName("Empty");
        TvIndexResponse response = new TvIndexResponse();
        response.setTypeList(Arrays.asList(news, empty));
        // Area strings are comma-wrapped codes. With limitType true they allow only the listed
        // codes, and with false they block them. In 852, channel 6 is allowed and stays, 7 is
        // blocked, and 8 (86 only) is dropped.
        response.setReleaseList(Arrays.asList(
                channel(1, true, false, null, false),
                channel(2, true, false, null, false),
                channel(3, false, false, null, false),
                channel(4, false, false, null, false),
                channel(5, true, true, null, false),
                channel(6, true, false, ",86,852,", true),
                channel(7, true, false, ",852,", false),
                channel(8, true, false, ",86,", true)));
        // This builds every list the tests read from this response.
        ChannelDataManager.getInstance().updateLocal(response);
    }

    @Test
    public void buildsFixedAndServerTypesWithFilters() {
        ChannelDataManager manager = ChannelDataManager.getInstance();
        // Fixed types all, favourites and locked stay; a server type without channels is dropped.
        assertEquals(Arrays.asList(-1, -2, -3, NEWS), typeIds(manager.getTypeLists()));
        // 4 is paid but not the user's, 5 is locked, 7 is blocked in 852, 8 only allowed in 86.
        assertEquals(Arrays.asList(1, 2, 3, 6), ids(manager.getChannelsByType(-1)));
        // Every channel is tagged News, so News holds exactly the same channels as -1.
        assertEquals(Arrays.asList(1, 2, 3, 6), ids(manager.getChannelsByType(NEWS)));
        // Only channel 2 is on this week's list, and it is free with no area limit.
        assertEquals(Collections.singletonList(2), ids(manager.getChannelsByType(-2)));
        // This is empty while locked channels stay hidden.
        assertEquals(Collections.<Integer>emptyList(), ids(manager.getChannelsByType(-3)));
    }

    @Test
    public void lockedChannelsShowOnlyWhenUnlocked() {
        AppLocaleConfig.getInstance().setEnabled(true);
        // forceUpdate rebuilds the lists from the config as it now stands.
        ChannelDataManager.getInstance().forceUpdate();

        assertEquals(Collections.singletonList(5), ids(ChannelDataManager.getInstance().getChannelsByType(-3)));
        // Not in "all" while the config keeps locked channels out of it.
        assertEquals(Arrays.asList(1, 2, 3, 6), ids(ChannelDataManager.getInstance().getChannelsByType(-1)));
    }

    /**
     * Every channel gets number 100 + id and the single type News. allowList goes to setLimitType.
     */
    private static TvReleaseList channel(int id, boolean free, boolean lock, String areaList, boolean allowList) {
        TvReleaseList channel = new TvReleaseList();
        channel.setId(id);
        channel.setNum(100 + id);
        channel.setName("Channel " + id);
        channel.setFree(free);
        channel.setLock(lock);
        channel.setAreaList(areaList);
        channel.setLimitType(allowList);
        channel.setTypeIdList(Collections.singletonList(NEWS));
        return channel;
    }

    /**
     * The order is kept, so the asserts also check the order in which the manager lists channels.
     */
    private static List<Integer> ids(List<TvReleaseList> channels) {
        List<Integer> ids = new ArrayList<>();
        for (TvReleaseList channel : channels) {
            ids.add(channel.getId());
        }
        return ids;
    }

    private static List<Integer> typeIds(List<TvTypeList> types) {
        List<Integer> ids = new ArrayList<>();
        for (TvTypeList type : types) {
            ids.add(type.getId());
        }
        return ids;
    }
}
