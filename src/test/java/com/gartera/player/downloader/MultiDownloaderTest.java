/*
 * Exercises MultiDownloader, which races a list of sources and reports the URL that plays through
 * onPlay. It reuses DownloadFactoryTest.Source, where only /ch1.mp4 answers, so any other path is
 * a source that fails. race installs a listener that records the played URL. It then advances the
 * main looper and sleeps until a URL appears or 10 s pass.
 */
package com.gartera.player.downloader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.gartera.bean.tv.TvUrlBean;
import com.gartera.player.callback.DownloadListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MultiDownloaderTest {
    /** The plain http source of DownloadFactoryTest: /ch1.mp4 only, anything else 404. */
    private DownloadFactoryTest.Source source;

    @Before
    public void setUp() throws IOException {
        source = new DownloadFactoryTest.Source();
        source.start();
    }

    @After
    public void tearDown() {
        source.stop();
    }

    private TvUrlBean bean(String path) {
        TvUrlBean bean = new TvUrlBean();
        // Points the bean at the local server on this test's port.
        bean.setValue("http://127.0.0.1:" + source.getListeningPort() + path);
        return bean;
    }

    /** Races the sources and returns the url that plays, or null when none does within 10 s. */
    private static String race(MultiDownloader downloader, TvUrlBean... sources) throws Exception {
        final String[] played = new String[1];
        downloader.setListener(new DownloadListener() {
            public void onPrepared(BaseDownloader d) {
            }

            public void onError(BaseDownloader d, int status) {
            }

            public void onProgress(BaseDownloader d, int index, int total, long ms) {
            }

            public void onPlay(BaseDownloader d, String url, long ms) {
                // Every onPlay overwrites the slot; the wait loop ends on the first non-null
                // value.
                played[0] = url;
            }

            public void onInfo(DownloadInfo info, int curSize, long speed) {
            }
        });
        downloader.setUrlList(Arrays.asList(sources));
        downloader.start();
        long end = System.currentTimeMillis() + 10000;
        while (played[0] == null && System.currentTimeMillis() < end) {
            // idleFor runs main-looper work due within the next 100 ms, and the sleep gives the
            // download threads real time to progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        return played[0];
    }

    @Test
    public void playsTheFirstSourceToReachTheThreshold() throws Exception {
        MultiDownloader downloader = new MultiDownloader(RuntimeEnvironment.getApplication());
        // the dead source never prepares, so the second one started next plays
        assertEquals(bean("/ch1.mp4").getValue(), race(downloader, bean("/dead"), bean("/ch1.mp4")));
        // Index 1 is the second source in the list, the /ch1.mp4 one.
        assertEquals(1, downloader.getCurrentIndex());
        downloader.release();
    }

    @Test
    public void sourceWithoutATaskPassesToTheNext() throws Exception {
        MultiDownloader downloader = new MultiDownloader(RuntimeEnvironment.getApplication());
        TvUrlBean noUrl = new TvUrlBean();
        // DownloadFactoryTest shows createDownload returns null for an empty URL, so this source
        // has no task and the race must move on.
        noUrl.setValue("");
        assertEquals(bean("/ch1.mp4").getValue(), race(downloader, noUrl, bean("/ch1.mp4")));
        downloader.release();
    }
}
