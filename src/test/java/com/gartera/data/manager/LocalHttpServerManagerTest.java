/*
 * Starts the local HTTP server and reads two of its endpoints over loopback. /report must carry
 * the sequence number ReportManager holds after a preroll report, and /multi must list the source
 * URL that a running MultiDownloader was given.
 */
package com.gartera.data.manager;

import com.gartera.DataTestApplication;
import com.gartera.bean.report.ReportPreroll;
import com.gartera.bean.tv.TvUrlBean;
import com.gartera.player.downloader.MultiDownloader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Scanner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = DataTestApplication.class)
public class LocalHttpServerManagerTest {

    /**
     * Reads the whole body as one string: the \A delimiter makes Scanner return everything as a
     * single token, and an empty body yields an empty string.
     */
    private static String get(String path) throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:" + LocalHttpServerManager.port + path).openStream();
             Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A")) {
            return scanner.hasNext() ? scanner.next() : "";
        }
    }

    @Test
    public void reportAndMultiAnswerFromThePlayLogAndTheMultiSourceChoice() throws Exception {
        LocalHttpServerManager.getInstance().startServer();
        ReportManager.getInstance().reportPreroll(new ReportPreroll());
        assertTrue(get("/report").contains("\"seq\":" + ReportManager.seq));

        MultiDownloader downloader = new MultiDownloader(RuntimeEnvironment.getApplication());
        TvUrlBean source = new TvUrlBean();
        // Nothing needs to answer at this address; the test only checks that the URL appears in
        // the /multi reply.
        source.setValue("http://127.0.0.1:9/none.ts");
        downloader.setUrlList(Collections.singletonList(source));
        downloader.start();
        try {
            assertTrue(get("/multi").contains("http://127.0.0.1:9/none.ts"));
        } finally {
            // release runs in finally, so the downloader is stopped even when the assertion fails.
            downloader.release();
        }
    }
}
