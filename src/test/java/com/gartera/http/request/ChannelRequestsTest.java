package com.gartera.http.request;

import com.gartera.bean.BaseResponse;
import com.gartera.bean.EpgData;
import com.gartera.bean.EpgPrograms;
import com.gartera.bean.response.LiveTvCollectionResponse;
import com.gartera.bean.response.MarqueeAdResponse;
import com.gartera.bean.response.TvUrlResponse;
import com.gartera.http.collection.AddCollectionRequest;
import com.gartera.http.collection.DeleteCollectionRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import server.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Play urls, EPG, favourites and marquee of a signed-in user.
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
        try (Response playlist = new OkHttpClient().newCall(new Request.Builder().url(urls.getLiveUrl().get(0)).build()).execute()) {
            assertTrue(playlist.body().string().startsWith("#EXTM3U"));
        }

        Backend.Recorder paid = new Backend.Recorder();
        new UrlRequest(103).execute(paid, TvUrlResponse.class);
        assertEquals(Integer.valueOf(403), paid.await().errorCode);
    }

    @Test
    public void epgCoversTheAskedDay() throws Exception {
        String day = "20261215";
        Backend.Recorder epg = new Backend.Recorder();
        new EpgListRequest(day, 101, 0).execute(epg, EpgData.class);
        List<EpgPrograms> programs = ((EpgData) epg.await().bean).getPrograms();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT+8")); // the app names EPG days in GMT+8
        long midnight = format.parse(day).getTime();
        assertEquals(midnight, programs.get(0).getBeginTime());
        assertEquals(midnight + 86400000L, programs.get(programs.size() - 1).getEndTime());
    }

    @Test
    public void favouritesAreKeptPerUser() throws Exception {
        new AddCollectionRequest(202).execute(new Backend.Recorder(), BaseResponse.class);
        Backend.await(() -> backend.calls("v2/hwlive/addCollection") == 1);
        Backend.Recorder list = new Backend.Recorder();
        new CollectionListRequest().execute(list, LiveTvCollectionResponse.class);
        assertEquals(202, (int) ((LiveTvCollectionResponse) list.await().bean).getThisWeekData().get(0));

        Backend.Recorder delete = new Backend.Recorder();
        new DeleteCollectionRequest(202).execute(delete, BaseResponse.class);
        assertEquals(1, ((BaseResponse) delete.await().bean).getType());
        Backend.Recorder after = new Backend.Recorder();
        new CollectionListRequest().execute(after, LiveTvCollectionResponse.class);
        assertTrue(((LiveTvCollectionResponse) after.await().bean).getThisWeekData().isEmpty());
    }

    @Test
    public void marqueeTexts() throws Exception {
        Backend.Recorder marquee = new Backend.Recorder();
        new MarqueeRequest().execute(marquee, MarqueeAdResponse.class);
        MarqueeAdResponse.MarqueeAdBean first = ((MarqueeAdResponse) marquee.await().bean).getMarqueeList().get(0);
        assertTrue(first.getContent().length() > 0);
        assertEquals(300, first.getIntervalTime());
    }
}
