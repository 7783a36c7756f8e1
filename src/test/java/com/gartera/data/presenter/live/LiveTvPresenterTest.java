/*
 * Requests the channel list twice through LiveTvPresenter against a signed-in local backend,
 * counting ChannelDataUpdateEvents. The first request must fill ChannelDataManager with the
 * backend's version and a type whose id is 1. The second request, at the same version, gets a 204
 * reply and still posts an update built from the data already held.
 */
package com.gartera.data.presenter.live;

import com.gartera.bean.TvTypeList;
import com.gartera.data.manager.ChannelDataManager;
import com.gartera.event.ChannelDataUpdateEvent;
import com.gartera.http.request.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import server.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LiveTvPresenterTest {

    private BackendServer backend;
    /**
     * Volatile because events may be delivered on another thread while the test thread polls the
     * count.
     */
    private volatile int updates;

    @Subscribe
    public void onEvent(ChannelDataUpdateEvent event) {
        updates++;
    }

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        Backend.signIn(backend, "13800000002");
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        backend.stop();
    }

    @Test
    public void channelListReachesChannelDataThenVersionGets204() throws Exception {
        LiveTvPresenter presenter = new LiveTvPresenter(false);
        final ChannelDataManager data = ChannelDataManager.getInstance();
        presenter.requestChannelList("test");
        Backend.await(() -> updates > 0 && data.getVersion() == backend.channelVersion() && data.hasChannels());
        boolean serverType = false;
        for (TvTypeList type : data.getTypeLists()) {
            // Becomes true if any type list has id 1.
            serverType |= type.getId() == 1;
        }
        assertTrue(serverType);

        // Current version: the stand-in answers 204 and the presenter rebuilds from the data it has.
        final int before = updates;
        presenter.requestChannelList("test");
        Backend.await(() -> updates > before);
        // Two calls in total show that the second request reached the server rather than being
        // answered locally.
        assertEquals(2, backend.calls("v2/hwlive/channelList"));
        assertEquals(backend.channelVersion(), data.getVersion());
        assertTrue(data.hasChannels());
    }
}
