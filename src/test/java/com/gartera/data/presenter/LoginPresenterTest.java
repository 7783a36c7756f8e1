/*
 * Logs in by phone against a local backend that holds one account, then checks the Session
 * singleton. A correct password fills the session from the login and user_info replies. A wrong
 * one leaves the session cleared and never asks for user info.
 */
package com.gartera.data.presenter;

import com.gartera.Session;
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
public class LoginPresenterTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        backend.addAccount("13800000001", "password1");
        // Session is a singleton shared by all tests, so it is cleared before each one.
        Session.getInstance().clear();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void loginFillsSessionFromLoginAndUserInfo() throws Exception {
        new LoginPresenter().loginByPhone("1", "13800000001", "password1");
        // The wait ends once favourite ids are non-null, which the test takes as the session
        // having been filled.
        Backend.await(() -> Session.getInstance().getFavoriteIds() != null);
        Session session = Session.getInstance();
        assertTrue(session.isLoggedIn());
        assertEquals("10001", session.getSn());
        // The stand-in's billing is unpaid: no balance, no package, no paid channel.
        assertEquals(0f, session.getRate(), 0f);
        assertTrue(session.getPackages().isEmpty());
        assertTrue(session.getFavoriteIds().isEmpty());
    }

    @Test
    public void wrongPasswordClearsSession() throws Exception {
        new LoginPresenter().loginByPhone("1", "13800000001", "password2");
        // One login call together with an empty account string shows that the failed reply has
        // been handled.
        Backend.await(() -> backend.calls("v2/common/login") == 1 && "".equals(Session.getInstance().getAccount()));
        assertEquals(0, backend.calls("v2/common/user_info"));
        assertTrue(!Session.getInstance().isLoggedIn());
    }
}
