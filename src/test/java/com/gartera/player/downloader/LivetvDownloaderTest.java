/*
 * Checks that LivetvDownloader, given an empty source list, reports error status 1 to its listener
 * and moves to ERROR. The one-element array lets the anonymous listener pass the status back.
 */
package com.gartera.player.downloader;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.gartera.bean.tv.TvUrlBean;
import com.gartera.player.callback.DownloadListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LivetvDownloaderTest {
    @Test
    public void emptySourceListReportsTheMissingUrl() {
        final int[] error = new int[1];
        LivetvDownloader downloader = new LivetvDownloader(RuntimeEnvironment.getApplication());
        downloader.setListener(new DownloadListener() {
            public void onPrepared(BaseDownloader d) {
            }

            public void onError(BaseDownloader d, int status) {
                error[0] = status;
            }

            public void onProgress(BaseDownloader d, int index, int total, long ms) {
            }

            public void onPlay(BaseDownloader d, String url, long ms) {
            }

            public void onInfo(DownloadInfo info, int curSize, long speed) {
            }
        });
        downloader.setUrlList(new ArrayList<TvUrlBean>());
        downloader.start();
        // The assert runs right after start with no looper or thread wait, so the error is
        // reported synchronously.
        assertEquals(1, error[0]);
        assertEquals(BaseDownloader.Status.ERROR, downloader.getStatus());
    }
}
