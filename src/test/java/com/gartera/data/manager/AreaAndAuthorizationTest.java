/*
 * Tests AreaCodeManager against a local backend. A full request should leave area code 86 in the
 * Session, with "China" selected and four areas listed. A reply without an area list should still
 * store its code and leave the area list empty.
 */
package com.gartera.data.manager;

import com.gartera.Session;
import com.gartera.bean.response.AreaCodeResponse;
import com.gartera.http.request.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AreaAndAuthorizationTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own backend, and tearDown stops it even when the test fails.
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void areaCodesReachTheSession() throws Exception {
        AreaCodeManager.getInstance().requestAreas();
        // The request completes asynchronously, so the test waits for the session's value before
        // it reads the manager.
        Backend.await(() -> "86".equals(Session.getInstance().getAreaCodeStr()));
        assertEquals("China", AreaCodeManager.getInstance().getSelectedArea().getName());
        assertEquals(4, AreaCodeManager.getInstance().getAreas().size());
    }

    @Test
    public void areaReplyWithoutListStillSavesItsCode() {
        AreaCodeResponse reply = new AreaCodeResponse();
        reply.setAreaCode("852");
        // The success callback is called directly with an empty first argument, so no network is
        // involved.
        AreaCodeManager.getInstance().onSuccess("", reply);
        assertEquals("852", Session.getInstance().getAreaCodeStr());
        assertTrue(AreaCodeManager.getInstance().getAreas().isEmpty());
    }
}
