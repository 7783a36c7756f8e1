/*
 * Drives the update path through VManager and a bound VService against a local backend. It covers
 * checks that show the version dialog or a toast, downloads that install or fail on a digest
 * mismatch, a silent service run, cancelling a running download and the optional dialog's cancel
 * button. setUp starts a server on a free port, gives the cache volume space, binds the service
 * in-process and initialises the VManager singleton with auto check on. Asynchronous results are
 * gathered by await, which keeps idling the main looper until a condition holds, and by the
 * recording callbacks at the end.
 */
package com.lordara.base.version;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.lordara.base.BaseResource;
import com.lordara.base.ndownload.DownloadRequest;
import com.lordara.base.version.bean.AppVInfo;
import com.lordara.base.version.helper.UpdateFileHelper;
import com.lordara.base.version.listener.UpdateCallback;
import com.lordara.base.version.listener.UpdateCheckListener;
import com.lordara.base.version.widget.VersionDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import server.backend.BackendServer;
import server.backend.UpdateApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The update path through VManager and VService against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VManagerTest {

    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer(0);
        server.start();
        UpdateApi.offer(0, null);
        app = RuntimeEnvironment.getApplication();
        // Room for a package on the cache volume (Robolectric reports none by default).
        ShadowStatFs.registerStats(app.getCacheDir(), 100000, 100000, 100000);
        // Creates the service directly and registers its binder, so a bindService call for
        // VService receives it without a real process.
        VService service = Robolectric.setupService(VService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, VService.class), service.onBind(null));
        // init runs in setUp so every test points the singleton at the current server's port.
        VManager.INSTANCE.init(app, new UpdateChecker.Callback()
                .setDomainName("127.0.0.1:" + server.getListeningPort())
                .setApi(UpdateApi.PATH)
                .setAutoCheck(true));
        // Lets main-looper work queued by the bind and init run before a test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        server.stop();
        UpdateApi.offer(0, null);
    }

    @Test
    public void newVersionShowsDialog() throws Exception {
        UpdateApi.offer(2, null);
        // An activity taken through setup gives the dialog a window to attach to.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VManager.INSTANCE.check(activity);
        // The check answers asynchronously, so the test polls until the latest dialog is the
        // version dialog.
        await(() -> ShadowDialog.getLatestDialog() instanceof VersionDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void dialogForDownloadedPackageInstallsIt() throws Exception {
        byte[] apk = "package v2".getBytes(StandardCharsets.UTF_8);
        UpdateApi.offer(2, apk);
        String url = "http://127.0.0.1:" + server.getListeningPort() + "/" + UpdateApi.APK;
        // Writes the package where the downloader would put it, under the name
        // DownloadRequest.fileName derives from the same URL, so the check finds it already on
        // disk.
        File file = new File(UpdateFileHelper.getDownloadDir(app), DownloadRequest.fileName(url, null));
        java.nio.file.Files.write(file.toPath(), apk);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VManager.INSTANCE.check(activity);
        await(() -> ShadowDialog.getLatestDialog() instanceof VersionDialog);
        // Pressing OK for a package already on disk must go straight to installing that file.
        ShadowDialog.getLatestDialog().findViewById(BaseResource.Id.version_ok).performClick();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(file.getAbsolutePath(), install.getData().getPath());
    }

    @Test
    public void manualCheckWithoutNewVersionSaysSo() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // No offer is made, so the manual check has nothing newer and must say so in a toast
        // rather than a version dialog.
        VManager.INSTANCE.manualCheck(activity);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("This is the latest version.", ShadowToast.getTextOfLatestToast());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog == null || !(dialog instanceof VersionDialog));
    }

    @Test
    public void downloadWithMatchingMd5Installs() throws Exception {
        UpdateApi.offer(2, "package v2".getBytes(StandardCharsets.UTF_8));
        // A one-element array lets the anonymous listener hand its result back to the test method.
        final AppVInfo[] found = new AppVInfo[1];
        VManager.INSTANCE.check(new CheckListener() {
            @Override
            public void onYes(AppVInfo info) {
                found[0] = info;
            }
        });
        await(() -> found[0] != null);
        // The digest in the check result must be the one the server gives for the offered package.
        assertEquals(UpdateApi.md5(), found[0].md5);

        Recorder callback = new Recorder();
        VManager.INSTANCE.start(callback, found[0]);
        // Either outcome ends the wait; a failure message is then reported by the assertion below.
        await(() -> callback.success != null || callback.failure != null);
        assertNull(callback.failure);
        File apk = new File(callback.success);
        // The success result is the downloaded file's path, and its bytes must equal what the
        // server offered.
        assertEquals("package v2", new String(java.nio.file.Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        // The install prompt for the downloaded package.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(apk.getAbsolutePath(), install.getData().getPath());
    }

    @Test
    public void downloadWithWrongMd5Fails() throws Exception {
        AppVInfo info = new AppVInfo();
        info.versionCode = 2;
        info.download = "http://127.0.0.1:" + server.getListeningPort() + "/" + UpdateApi.APK;
        info.md5 = "00000000000000000000000000000000";
        Recorder callback = new Recorder();
        VManager.INSTANCE.start(callback, info);
        await(() -> callback.success != null || callback.failure != null);
        assertNull(callback.success);
        assertEquals("MD5 mismatch", callback.failure);
        // A rejected download must start no install activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void silentUpdateOpensOneInstallPrompt() throws Exception {
        UpdateApi.offer(2, "package v2".getBytes(StandardCharsets.UTF_8));
        // What execute() starts: the service checks silently and installs a new version itself.
        Robolectric.buildService(VService.class, new Intent(app, VService.class).putExtra("isV", true))
                .create().startCommand(0, 1);
        // peek waits without consuming the intent, so the two lines below can confirm there was
        // exactly one install prompt.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void checkAfterFinishedDownloadOffersTheVersionAgain() throws Exception {
        UpdateApi.offer(2, "package v2".getBytes(StandardCharsets.UTF_8));
        AppVInfo info = new AppVInfo();
        info.versionCode = 2;
        info.download = "http://127.0.0.1:" + server.getListeningPort() + "/" + UpdateApi.APK;
        info.md5 = UpdateApi.md5();
        Recorder callback = new Recorder();
        VManager.INSTANCE.start(callback, info);
        // The download has finished and its install prompt is left unanswered.
        await(() -> callback.success != null || callback.failure != null);

        // The user declined the install; the next check offers the version again.
        final boolean[] offered = new boolean[1];
        VManager.INSTANCE.check(new CheckListener() {
            @Override
            public void onYes(AppVInfo found) {
                offered[0] = true;
            }
        });
        await(() -> offered[0]);
    }

    @Test
    public void cancelStopsTheRunningDownload() throws Exception {
        // A server socket that accepts but never replies keeps the download stuck waiting on its
        // request.
        try (ServerSocket stalled = new ServerSocket(0)) {
            AppVInfo info = new AppVInfo();
            info.versionCode = 2;
            info.download = "http://127.0.0.1:" + stalled.getLocalPort() + "/" + UpdateApi.APK;
            VManager.INSTANCE.start(new Recorder(), info);
            // accept returns only once the download has connected, so cancel is called while it is
            // running.
            try (Socket download = stalled.accept()) {
                VManager.INSTANCE.cancel();
                // The download lets go of its connection; a running one would wait for the reply.
                download.setSoTimeout(5000);
                InputStream in = download.getInputStream();
                // The read loop ends only when the download closes the connection; if it never
                // does, the 5 s timeout throws and fails the test.
                while (in.read() != -1) {
                }
            }
        }
    }

    @Test
    public void optionalDialogGetsCancelBackWithFocus() throws Exception {
        AppVInfo info = new AppVInfo();
        info.versionCode = 2;
        info.versionName = "1.1";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The test treats a dialog made with false and null as the optional kind, which has a
        // cancel button.
        VersionDialog dialog = VersionDialog.create(activity, info, false, null);
        dialog.show();
        // An overlay takes the focus for a moment.
        dialog.onWindowFocusChanged(false);
        dialog.onWindowFocusChanged(true);
        // After focus returns, the cancel button must be visible again.
        assertEquals(View.VISIBLE, dialog.findViewById(BaseResource.Id.version_cancel).getVisibility());
    }

    /**
     * Polls the condition every 20 ms for up to 10 s of wall time. Between polls it runs queued
     * main-looper work, so callbacks that background threads post there get delivered, and the
     * sleep gives those threads time to progress. A timeout fails the test.
     */
    static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * A no-op listener that tests subclass to override only the callback they watch.
     */
    static class CheckListener implements UpdateCheckListener {
        @Override
        public void onStart() {
        }

        @Override
        public void onProgress(AppVInfo info) {
        }

        @Override
        public void onYes(AppVInfo info) {
        }

        @Override
        public void onNo() {
        }
    }

    /**
     * Keeps only the final message of a download. Both fields are volatile because the callbacks
     * may come from a download thread while await reads them on the test thread.
     */
    static class Recorder implements UpdateCallback {
        volatile String success;
        volatile String failure;

        @Override
        public void onStart() {
        }

        @Override
        public void onProgress(int progress) {
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onFailure(String message) {
            failure = message;
        }

        @Override
        public void onSuccess(String result) {
            success = result;
        }
    }
}
