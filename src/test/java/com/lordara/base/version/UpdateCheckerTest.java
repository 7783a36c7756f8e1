package com.lordara.base.version;

import android.app.Application;

import com.lordara.base.version.bean.AppInfo;
import com.lordara.base.version.bean.AppVInfo;
import com.lordara.base.version.helper.VersionConfig;
import com.lordara.base.version.listener.CheckResultCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import server.backend.BackendServer;
import server.backend.UpdateApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules of one check: second domain, version comparison, silent checks and auto check.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateCheckerTest {

    private BackendServer server;
    private String host;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; host is built from the port actually bound.
        server = new BackendServer(0);
        server.start();
        host = "127.0.0.1:" + server.getListeningPort();
    }

    @After
    public void tearDown() {
        server.stop();
        UpdateApi.offer(0, null);
    }

    @Test
    public void secondDomainAnswersWhenFirstFails() throws Exception {
        UpdateApi.offer(5, null);
        // The first domain is port 1 on loopback, which the test expects to fail, so only the
        // second domain, the real server, can answer with version 5.
        Result r = check(config("127.0.0.1:1", host, false), false);
        assertEquals(5, r.info.versionCode);
        // The download link must end in the package path the server serves.
        assertTrue(r.info.download.endsWith(UpdateApi.APK));
    }

    @Test
    public void sameVersionIsNoUpdate() throws Exception {
        // No offer is made here, so the advertised version is expected not to count as newer;
        // onNoUpdate fires and info stays null.
        Result r = check(config(host, null, false), false);
        assertNull(r.info);
    }

    @Test
    public void silentCheckOnlyWithAutoCheck() throws Exception {
        UpdateApi.offer(5, null);
        // The same offer of 5 yields nothing on a silent check with auto check off, and yields the
        // version once auto check is on.
        assertNull(check(config(host, null, false), true).info);
        assertEquals(5, check(config(host, null, true), true).info.versionCode);
    }

    private static UpdateChecker.Callback config(String domain, String second, boolean auto) {
        return new UpdateChecker.Callback().setDomainName(domain).setSecondDomainName(second)
                .setApi(UpdateApi.PATH).setAutoCheck(auto);
    }

    /**
     * Blocks up to 10 s for the checker's answer, which may arrive on another thread; a timeout
     * fails the assertion instead of hanging the test.
     */
    private static Result check(UpdateChecker.Callback config, boolean silent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        VersionConfig.init(app, config);
        Result r = new Result();
        new UpdateChecker(app, new AppInfo(app), r, silent).check();
        assertTrue(r.done.await(10, TimeUnit.SECONDS));
        return r;
    }

    /**
     * Start and progress callbacks are ignored. Either final callback counts the latch down once,
     * and info is volatile so the waiting test thread sees what the callback thread wrote.
     */
    static class Result extends CheckResultCallback.Stub {
        final CountDownLatch done = new CountDownLatch(1);
        volatile AppVInfo info;

        @Override
        public void onCheckStart() {
        }

        @Override
        public void onUpdating(AppVInfo info) {
        }

        @Override
        public void onNewVersion(AppVInfo info) {
            this.info = info;
            done.countDown();
        }

        @Override
        public void onNoUpdate() {
            done.countDown();
        }
    }
}
