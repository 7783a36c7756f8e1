/*
 * Runs CrashLogManager against a local backend that is started before each test and stopped after
 * it. A saved crash is uploaded with its params and then deleted; a crash caught by the global
 * handler survives a failed upload until the next pass; and a log already being uploaded is not
 * sent twice. The tests poll with Backend.await because replies arrive on OkHttp's thread. They
 * read the private static fields uploading and crashDir by reflection, to see state that every
 * instance shares.
 */
package com.gartera.data.manager;

import com.gartera.http.request.Backend;
import com.lordara.base.debug.CrashHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import server.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CrashLogManagerTest {

    /**
     * Recreated for every test by setUp, so call counts and received logs start empty.
     */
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
    public void crashIsUploadedWithItsParamsAndDeletedOnceAccepted() throws Exception {
        new CrashLogManager().saveCrash(new IllegalStateException("crash for the log"));
        Backend.await(() -> !backend.crashLogs().isEmpty());
        // The first received log must contain the exception message, which shows that the crash
        // text is what gets uploaded.
        assertTrue(new String(Files.readAllBytes(backend.crashLogs().get(0).toPath())).contains("crash for the log"));
        // i (the box) and e (the account) were sent through the V2 cipher.
        assertNotNull(backend.crashParams().get(0)[0]);
        assertNotNull(backend.crashParams().get(0)[1]);
        // The reply (V2 cipher, type 1) makes the app delete its copy.
        final File dir = new File(com.gartera.GarteraApplication.init().getCacheDir(), "crash");
        // The folder counts as emptied either when it no longer exists or when it holds no files.
        Backend.await(() -> !dir.exists() || dir.list().length == 0);
    }

    @Test
    public void crashCaughtByTheHandlerIsKeptUntilTheNextStartUploadsIt() throws Exception {
        // The next call to this endpoint gets a 503, once, so the first upload fails and the log
        // has to remain on disk.
        backend.failNext("v2/common/apkLog", 503, 1);
        // The handler start-up installed, with start-up's CrashReporter.
        CrashHandler.INSTANCE.uncaughtException(Thread.currentThread(), new IllegalStateException("crash before restart"));
        Backend.await(() -> backend.calls("v2/common/apkLog") == 1);
        // One call was made and nothing was accepted, so the log is still pending locally.
        assertTrue(backend.crashLogs().isEmpty());
        // The 503 reaches the app on OkHttp's thread; until it does, a pass skips the log.
        java.lang.reflect.Field uploading = CrashLogManager.class.getDeclaredField("uploading");
        uploading.setAccessible(true);
        // uploading is a static set shared by every CrashLogManager instance; the test waits for
        // it to empty before starting a new pass.
        final java.util.Set<?> pending = (java.util.Set<?>) uploading.get(null);
        Backend.await(pending::isEmpty);
        // What the next start runs.
        new CrashLogManager().uploadPendingLogs();
        Backend.await(() -> {
            for (File log : backend.crashLogs()) {
                // Other logs may arrive as well, so every received file is scanned for this
                // message.
                if (new String(Files.readAllBytes(log.toPath())).contains("crash before restart")) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void aLogStillUploadingIsNotSentAgainByTheNextPass() throws Exception {
        // The folder the class fixed when it loaded (the first test's cache dir).
        java.lang.reflect.Field crashDir = CrashLogManager.class.getDeclaredField("crashDir");
        crashDir.setAccessible(true);
        final File dir = (File) crashDir.get(null);
        // mkdirs makes sure the folder exists in this run before a pending log is written into it.
        dir.mkdirs();
        Files.write(new File(dir, "pending.txt").toPath(), "pending log".getBytes());
        CrashLogManager manager = new CrashLogManager();
        synchronized (backend) {
            // The stand-in answers no upload while its lock is held, so the first pass's upload
            // is still under way when the second pass runs.
            manager.uploadPendingLogs();
            manager.uploadPendingLogs();
            // The sleep gives both passes time to run while the backend's lock is still held.
            Thread.sleep(1000);
        }
        // The file disappears once the single upload is accepted; the extra second lets any
        // duplicate arrive before counting.
        Backend.await(() -> !new File(dir, "pending.txt").exists());
        Thread.sleep(1000);
        int copies = 0;
        for (File log : backend.crashLogs()) {
            copies += new String(Files.readAllBytes(log.toPath())).equals("pending log") ? 1 : 0;
        }
        // Exactly one received log may equal the text, so the second pass must have skipped the
        // file that was already listed in uploading.
        assertEquals(1, copies);
    }
}
