/*
 * Checks that a week id added through the ChannelWeekManager singleton, while signed in to a local
 * backend, is found in its channel map at once under that id with the same value.
 */
package com.gartera.data.manager;

import com.gartera.http.request.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.backend.BackendServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ChannelWeekManagerTest {

    @Test
    public void favouriteAddedBeforeTheListLoadedIsInTheMap() throws Exception {
        BackendServer backend = Backend.start();
        try {
            Backend.signIn(backend, "13800000005");
            ChannelWeekManager.getInstance().addThisWeekId(7);
            assertEquals(7, ChannelWeekManager.getInstance().getChannelMap().get(7));
        } finally {
            backend.stop();
        }
    }
}
