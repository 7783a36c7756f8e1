/*
 * Checks that UpdateChecker opens UpdateActivity with the local file's path when the backend
 * offers a newer package and that package was already downloaded. setUp starts the backend and the
 * app's services. tearDown withdraws the offer with offer(0, null), so later tests see no update.
 */
package com.gartera.mould.phone.helper;

import android.app.Application;
import android.content.Intent;

import com.gartera.AppHost;
import com.gartera.http.request.Backend;
import com.gartera.mould.phone.activity.UpdateActivity;
import com.gartera.util2.VodInfoSp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import server.backend.BackendServer;
import server.backend.UpdateApi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The phone's update check against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        AppHost.startServices();
    }

    @After
    public void tearDown() {
        backend.stop();
        UpdateApi.offer(0, null);
    }

    @Test
    public void newVersionAlreadyDownloadedOpensTheInstallScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        byte[] apk = "package v2".getBytes(StandardCharsets.UTF_8);
        // Version 2 is offered with these bytes, and the same bytes go into the cached file below,
        // so the local copy matches the offer.
        UpdateApi.offer(2, apk);
        File file = new File(app.getCacheDir(), "downloaded.apk");
        Files.write(file.toPath(), apk);
        // The path is stored under the key the checker reads to find an earlier download.
        VodInfoSp.getInstance().putString("update_apk_path", file.getPath());

        new UpdateChecker().checkUpdate();
        final Intent[] started = new Intent[1];
        // checkUpdate may return before the activity starts, so the start is polled for; the array
        // slot carries the intent out of the lambda.
        Backend.await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(UpdateActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(file.getPath(), started[0].getStringExtra("com.gartera.update.intent.extra"));
    }
}
