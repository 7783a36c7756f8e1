/*
 * Runs BaseHttpRequest against a local BackendServer. The server is started once for the class,
 * before any application exists, so App's config can point RequestManager at its port. Each test
 * builds Request objects that set the API path, token query, JSON parameter object and retry
 * count, runs them with a Listener, and blocks in Listener.await while driving the main looper.
 * Success delivers the reply parsed as the given class, and other codes arrive through
 * onHttpError. The server's call counters show how many attempts a retry made.
 */
package com.lordara.base.nhttp.request;

import android.os.Looper;

import com.gartera.bean.BaseResponse;
import com.gartera.bean.param.LoginParam;
import com.gartera.bean.response.LoginResponse;
import com.lordara.base.app.BaseApplication;
import com.lordara.base.nhttp.RequestManager;
import com.lordara.base.nhttp.http.HttpError;
import com.lordara.base.nhttp.listener.HttpListener;
import com.lordara.base.version.UpdateChecker;
import com.zalnotix.base.reporter.ActionReportPage;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import server.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The engine on its own: a request's JSON body and queries reach the backend stand-in, replies
 * are parsed into the caller's class, other codes are errors, 5xx replies are retried.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseHttpRequestTest.App.class)
public class BaseHttpRequestTest {

    private static BackendServer backend;

    /**
     * Turns off version checks and reporting, and supplies a RequestConfig whose domain is the
     * local server.
     */
    public static class App extends BaseApplication {
        @Override
        public boolean isVersionCheckEnabled() {
            return false;
        }

        @Override
        public UpdateChecker.Callback getVersionConfig() {
            return null;
        }

        @Override
        public ActionReportPage getReportPage() {
            return null;
        }

        @Override
        protected RequestManager.RequestConfig createRequestConfig() {
            // Reads the static backend's listening port, so it works only after startBackend has
            // run; the domain is host and port only.
            return new RequestManager.RequestConfig().setDomainName("127.0.0.1:" + backend.getListeningPort());
        }
    }

    /** A request as the app's BaseRequest makes them. */
    static class Request extends BaseHttpRequest {
        private final String api;

        /**
         * A null token adds no token query. A maxRetry of 0 means a single attempt, as the last
         * test shows: a 503 comes back after one call.
         */
        Request(String api, String token, Object param, int maxRetry) {
            this.api = api;
            if (token != null) {
                addExtraQuery("token", token);
            }
            setParamObject(param);
            setMaxRetry(maxRetry);
        }

        @Override
        protected String getApi() {
            return api;
        }

        @Override
        protected String getSecondDomainName() {
            return null;
        }
    }

    static class Listener implements HttpListener {
        /**
         * The fields are volatile so that the polling in await sees values written by callbacks
         * that may run on another thread.
         */
        volatile Object data;
        volatile int code;
        volatile HttpError error;
        volatile boolean done;

        @Override
        public void onHttpSuccess(String requestId, Object data) {
            this.data = data;
            done = true;
        }

        @Override
        public void onHttpError(String requestId, int code, HttpError error) {
            this.code = code;
            this.error = error;
            done = true;
        }

        /**
         * Polls for up to 15 seconds of real time. Each turn advances the main looper's clock by
         * 100 ms and then sleeps 10 ms.
         */
        Listener await() throws Exception {
            long end = System.currentTimeMillis() + 15000;
            while (!done) {
                if (System.currentTimeMillis() > end) {
                    // fail throws an AssertionError, which ends the loop and the test.
                    fail("timed out");
                }
                // Runs the main looper, its clock 100 ms a turn so retries come due.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(10);
            }
            return this;
        }
    }

    @BeforeClass
    public static void startBackend() throws Exception {
        // Before any application is created, so its config names the stand-in's port.
        backend = new BackendServer(0);
        backend.start();
        // The account that every signIn uses.
        backend.addAccount("13800000100", "password1");
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void awaitInit() throws Exception {
        // The application initializes RequestManager on its own executor.
        while (RequestManager.INSTANCE.getTimeOut() <= 0) {
            Thread.sleep(10);
        }
    }

    private String signIn() throws Exception {
        Listener login = new Listener();
        String id = new Request("v2/common/login", null, new LoginParam("13800000100", "password1", null, 1), 0)
                .execute(login, LoginResponse.class);
        assertNotNull(id);
        // Waits for the login reply and takes the token that later requests pass as a query.
        return ((LoginResponse) login.await().data).getToken();
    }

    @Test
    public void bodyAndTokenReachTheServerAndRepliesAreParsed() throws Exception {
        String token = signIn();
        Listener check = new Listener();
        new Request("v2/common/checkToken", token, null, 0).execute(check, String.class);
        // Asking for String.class keeps the reply as its raw JSON text.
        assertEquals("{\"type\":1}", check.await().data);

        Listener wrong = new Listener();
        new Request("v2/common/login", null, new LoginParam("13800000100", "password2", null, 1), 0)
                .execute(wrong, BaseResponse.class);
        // A wrong password still arrives through onHttpSuccess, with the error code carried in the
        // reply's type field.
        assertEquals(200104, ((BaseResponse) wrong.await().data).getType());
    }

    @Test
    public void otherCodesAreErrors() throws Exception {
        Listener noToken = new Listener();
        new Request("v2/common/user_info", "unknown", null, 0).execute(noToken, BaseResponse.class);
        // An unknown token gives HTTP 412, passed both as the callback's code and inside the
        // HttpError.
        assertEquals(412, noToken.await().code);
        assertEquals(412, noToken.error.getCode());

        // 204 (channel list unchanged) is an error code for the caller to read.
        Listener unchanged = new Listener();
        // Asking for the channel list with the server's current version gives 204, delivered as an
        // error.
        new Request("v2/hwlive/channelList", signIn(), new com.gartera.bean.param.ChannelListParam(backend.channelVersion()), 0)
                .execute(unchanged, BaseResponse.class);
        assertEquals(204, unchanged.await().code);
    }

    @Test
    public void serverErrorsAreRetriedAsSetMaxRetrySays() throws Exception {
        String token = signIn();
        // Call count before the test, so the following checks measure only this test's calls.
        int calls = backend.calls("v2/common/checkToken");
        // Only the next single call to this API fails with 503.
        backend.failNext("v2/common/checkToken", 503, 1);
        Listener retried = new Listener();
        new Request("v2/common/checkToken", token, null, BaseHttpRequest.DEFAULT_MAX_RETRY).execute(retried, String.class);
        assertEquals("{\"type\":1}", retried.await().data);
        // With DEFAULT_MAX_RETRY the failed call is repeated once and succeeds, so the count rises
        // by two.
        assertEquals(calls + 2, backend.calls("v2/common/checkToken"));

        backend.failNext("v2/common/checkToken", 503, 1);
        Listener once = new Listener();
        new Request("v2/common/checkToken", token, null, 0).execute(once, String.class);
        assertEquals(503, once.await().code);
        assertNull(once.data);
        // With maxRetry 0 the 503 ends the request after one more call, making three since the
        // base count.
        assertEquals(calls + 3, backend.calls("v2/common/checkToken"));
    }
}
