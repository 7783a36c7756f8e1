/*
 * Test helpers that start the local BackendServer on the port of the app's current server, create
 * and sign in an account, and run Robolectric's main looper until a condition holds. start must
 * come before any request, since it also waits until RequestManager has been initialised. signIn
 * stores the token in Session, so later requests in the same test go out signed in. Recorder is
 * passed to a request as its presenter, and its await uses the same polling loop, so a test can
 * wait for the reply and then read the bean or error code it received.
 */
package com.gartera.http.request;

import android.os.Looper;

import com.gartera.config.ServerConfig;

import java.time.Duration;
import java.util.concurrent.Callable;

import server.backend.BackendServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: runs the backend stand-in at the address the app's settings name, and waits for
 * replies that reach the main looper.
 */
public final class Backend {

    private Backend() {
    }

    /** Starts the stand-in on the port of the app's current server ("127.0.0.1:18080"). */
    public static BackendServer start() throws Exception {
        String server = ServerConfig.getInstance().getCurrentServer();
        // Uses the text after the last colon as the port, so "host:port" gives port; lastIndexOf
        // returns -1 when there is no colon, and then the whole string is parsed.
        BackendServer backend = new BackendServer(Integer.parseInt(server.substring(server.lastIndexOf(':') + 1)));
        backend.start();
        // The application initializes RequestManager on its own executor.
        await(() -> com.lordara.base.nhttp.RequestManager.INSTANCE.getTimeOut() > 0);
        return backend;
    }

    /** Creates an account on the stand-in, signs in through LoginRequest and keeps the token. */
    public static String signIn(BackendServer backend, String phone) throws Exception {
        backend.addAccount(phone, "password1");
        Recorder login = new Recorder();
        new com.gartera.http.request.user.LoginRequest(phone, "password1", null, 1)
                .execute(login, com.gartera.bean.response.LoginResponse.class);
        // await returns only once a callback has run, and errorCode stays null after onSuccess, so
        // this passes only when the login succeeded.
        org.junit.Assert.assertNull("sign-in error", login.await().errorCode);
        String token = ((com.gartera.bean.response.LoginResponse) login.bean).getToken();
        com.gartera.Session.getInstance().setToken(token);
        return token;
    }

    /** Runs the main looper (its clock 100 ms a turn, so retries come due) until done. */
    public static void await(Callable<Boolean> done) throws Exception {
        // The limit is fifteen seconds of wall-clock time, not looper time; fail throws, so the
        // loop ends there.
        long end = System.currentTimeMillis() + 15000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Advancing the paused looper's clock runs posted and delayed work, such as retries,
            // on the test thread; the short sleep gives the HTTP client's threads time to post
            // their replies.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** Records what a request's presenter receives. */
    public static class Recorder extends BasePresenter {
        /**
         * The fields are volatile so that values written in the callbacks are seen by the polling
         * in await, whichever thread delivered them.
         */
        public volatile Object bean;
        public volatile Integer errorCode;
        public volatile boolean done;

        @Override
        public void onSuccess(String tag, Object bean) {
            this.bean = bean;
            done = true;
        }

        @Override
        public void onError(String tag, int errorCode, Object bean) {
            this.errorCode = errorCode;
            this.bean = bean;
            done = true;
        }

        public Recorder await() throws Exception {
            Backend.await(() -> done);
            return this;
        }
    }
}
