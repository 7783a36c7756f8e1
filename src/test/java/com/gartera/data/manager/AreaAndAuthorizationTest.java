package com.gartera.data.manager;

import com.gartera.Session;
import com.gartera.http.request.Backend;
import com.gartera.input.auth.AuthorizationPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AreaAndAuthorizationTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void areaCodesReachTheSession() throws Exception {
        AreaCodeManager.getInstance().requestAreas();
        Backend.await(() -> "86".equals(Session.getInstance().getAreaCodeStr()));
        assertEquals("China", AreaCodeManager.getInstance().getSelectedArea().getName());
        assertEquals(4, AreaCodeManager.getInstance().getAreas().size());
    }

    @Test
    public void authorizationIsRefused() throws Exception {
        Backend.signIn(backend, "13800000030");
        final Boolean[] result = new Boolean[1];
        AuthorizationManager manager = new AuthorizationManager();
        manager.setCallback(success -> result[0] = success);
        manager.requestAuthorization();
        Backend.await(() -> result[0] != null);
        // The server answers, but what it stores is no valid licence.
        assertTrue(result[0]);
        assertFalse(AuthorizationPrefs.getInstance().isAuthorized());
    }
}
