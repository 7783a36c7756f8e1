/*
 * Checks how BasePresenter reacts to status codes from the local backend. A rejected token must
 * start an activity with the not-authorized action and a type extra, and it must never call the
 * request's own presenter. A code of 597 must switch the app to the next configured server before
 * the error reaches onError. Each test starts a fresh backend and clears
 * IntentUtil.notAuthorizedShown, which the first test clears again before it expects a second
 * prompt.
 */
package com.gartera.http.request;

import android.app.Application;
import android.content.Intent;

import com.gartera.Session;
import com.gartera.config.ServerConfig;
import com.gartera.bean.response.LoginResponse;
import com.gartera.http.request.user.LoginRequest;
import com.gartera.http.request.user.UserInfoRequest;
import com.gartera.http.request2.CheckTokenRequest;
import com.gartera.bean.response.account.UserInfoResponse;
import com.gartera.util2.IntentUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The engine's status codes as BasePresenter handles them: 412/401 and 597.
 */
@RunWith(RobolectricTestRunner.class)
public class BasePresenterTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        IntentUtil.notAuthorizedShown = false;
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private Intent awaitNotAuthorized() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // Peeks first so that waiting does not consume the intent; getNextStartedActivity then
        // removes it, so the next wait needs a newly started activity.
        Backend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.gartera.action.NOT_AUTHORIZED", intent.getAction());
        return intent;
    }

    @Test
    public void unknownTokenGives412AndReplacedToken401() throws Exception {
        // The backend never issued this token, so the first check expects type 412.
        Session.getInstance().setToken("unknown");
        Backend.Recorder recorder = new Backend.Recorder();
        new CheckTokenRequest().execute(recorder, String.class);
        assertEquals(412, awaitNotAuthorized().getIntExtra("notAuthorizedType", 0));

        String first = Backend.signIn(backend, "13800000003");
        // A second sign-in of the same account replaces the first token.
        Backend.Recorder login = new Backend.Recorder();
        new LoginRequest("13800000003", "password1", null, 1).execute(login, LoginResponse.class);
        login.await();
        // Restores the token from the first sign-in, which the second sign-in replaced on the
        // backend, so the same check now expects 401.
        Session.getInstance().setToken(first);
        // Cleared again so that the second rejection may start another prompt.
        IntentUtil.notAuthorizedShown = false;
        new CheckTokenRequest().execute(recorder, String.class);
        assertEquals(401, awaitNotAuthorized().getIntExtra("notAuthorizedType", 0));
        // Neither reached the presenter.
        assertEquals(false, recorder.done);
    }

    @Test
    public void code597SwitchesServerThenReachesOnError() throws Exception {
        Backend.signIn(backend, "13800000006");
        String[] servers = RuntimeEnvironment.getApplication().getResources()
                .getStringArray(com.gartera.res.ResourceIds.ArrayIds.server_array);
        // Arms the backend to answer the user_info path with 597, so the request fails even though
        // the session is valid.
        backend.failNext("v2/common/user_info", 597, 1);
        Backend.Recorder info = new Backend.Recorder();
        new UserInfoRequest().execute(info, UserInfoResponse.class);
        assertEquals(Integer.valueOf(597), info.await().errorCode);
        // Index 1 modulo the array length is the entry after the first one. For example, with
        // three servers it is servers[1], and with a single server it is servers[0] again.
        assertEquals(servers[1 % servers.length], ServerConfig.getInstance().getCurrentServer());
    }
}
