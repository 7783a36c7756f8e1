/*
 * Saves EPG data under two channel and date keys through the EpgCacheManager singleton, then
 * checks what hasCache and loadEpg return and which EpgVodUpdateEvent each save posted. A save
 * with data is cached under its exact channel and date only. A save with null caches nothing but
 * still posts an event whose result is false.
 */
package com.gartera.data.manager;

import com.gartera.DataTestApplication;
import com.gartera.bean.EpgData;
import com.gartera.bean.EpgPrograms;
import com.gartera.event.EpgVodUpdateEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = DataTestApplication.class)
public class EpgCacheManagerTest {

    /**
     * Events are kept in posting order, so index 0 belongs to the channel 7 save and index 1 to
     * the null save.
     */
    private final List<EpgVodUpdateEvent> events = new ArrayList<>();

    @Subscribe
    public void onEvent(EpgVodUpdateEvent event) {
        events.add(event);
    }

    @Test
    public void savedEpgIsCachedPerChannelAndDate() {
        EpgCacheManager manager = EpgCacheManager.getInstance();
        EpgPrograms program = new EpgPrograms();
        program.setName("News at 8");
        EpgData data = new EpgData();
        data.setPrograms(Collections.singletonList(program));
        EventBus.getDefault().register(this);
        try {
            manager.saveEpg(7, "20261215", data);
            // A failed load is reported too, and caches nothing.
            manager.saveEpg(8, "20261215", null);
        } finally {
            EventBus.getDefault().unregister(this);
        }

        assertTrue(manager.hasCache(7, "20261215"));
        assertEquals("News at 8", manager.loadEpg(7, "20261215").getPrograms().get(0).getName());
        // The same channel on the next day is a miss, which shows that the key holds both channel
        // and date.
        assertFalse(manager.hasCache(7, "20261216"));
        assertFalse(manager.hasCache(8, "20261215"));
        assertNull(manager.loadEpg(8, "20261215"));
        assertEquals(2, events.size());
        assertTrue(events.get(0).result);
        assertFalse(events.get(1).result);
    }
}
