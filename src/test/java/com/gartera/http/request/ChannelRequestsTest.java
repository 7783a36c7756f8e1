/*
 * Exercises channel requests for a signed-in user against the local backend: UrlRequest for a free
 * and a paid channel, and EpgListRequest for one day of a channel. setUp signs in before each
 * test, so every request carries a session token. The play url that comes back is fetched directly
 * with OkHttp to prove that it serves an HLS playlist.
 */
package com.gartera.http.request;

import com.gartera.bean.EpgData;
import com.gartera.bean.EpgPrograms;
import com.gartera.bean.response.TvUrlResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import server.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Play urls and EPG of a signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelRequestsTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        Backend.signIn(backend, "13800000020");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void freeChannelPlaysServedMediaPaidChannelIsRefused() throws Exception {
        Backend.Recorder url = new Backend.Recorder();
        new UrlRequest(101).execute(url, TvUrlResponse.class);
        TvUrlResponse urls = (TvUrlResponse) url.await().bean;
        assertTrue(urls.getUrl().get(0).isHD());
        assertEquals(1, urls.getTimeShiftBean().size());
        // try-with-resources closes the response; the playlist has to begin with the HLS header
        // line.
        try (Response playlist = new OkHttpClient().newCall(new Request.Builder().url(urls.getLiveUrl().get(0)).build()).execute()) {
            assertTrue(playlist.body().string().startsWith("#EXTM3U"));
        }

        Backend.Recorder paid = new Backend.Recorder();
        new UrlRequest(103).execute(paid, TvUrlResponse.class);
        // For the paid channel the reply must reach onError with 403 instead of returning urls.
        assertEquals(Integer.valueOf(403), paid.await().errorCode);
    }

    @Test
    public void epgListIsReadIntoProgrammes() throws Exception {
        Backend.Recorder epg = new Backend.Recorder();
        // Only requires that the reply parses into a non-empty list of programmes.
        new EpgListRequest("20261215", 101, 0).execute(epg, EpgData.class);
        List<EpgPrograms> programs = ((EpgData) epg.await().bean).getPrograms();
        assertTrue(programs.size() > 0);
    }
}
