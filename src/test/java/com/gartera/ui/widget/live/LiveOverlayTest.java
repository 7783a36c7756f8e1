/*
 * Tests three live-TV overlays inside a Robolectric activity running DataTestApplication.
 * PlayLayout follows start, select and error events on the default EventBus while attached.
 * EpgView reads the guide from EpgCacheManager, keyed by channel id and today's date. DebugView
 * shows channel, URL and timing lines. Guides are saved to the cache before the views look them
 * up, and delayed work runs only when the paused main looper is advanced.
 */
package com.gartera.ui.widget.live;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gartera.DataTestApplication;
import com.gartera.bean.EpgData;
import com.gartera.bean.EpgPrograms;
import com.gartera.bean.TvReleaseList;
import com.gartera.data.manager.EpgCacheManager;
import com.gartera.event.PlayErrorEvent;
import com.gartera.event.PlaySelectEvent;
import com.gartera.event.PlayStartEvent;
import com.gartera.res.R;
import com.gartera.ui.view.ImageProgress;
import com.gartera.util.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = DataTestApplication.class)
public class LiveOverlayTest {

    /**
     * The id doubles as the channel number and is the key the guide cache is looked up by.
     */
    private static TvReleaseList channel(int id, String name) {
        TvReleaseList channel = new TvReleaseList();
        channel.setId(id);
        channel.setNum(id);
        channel.setName(name);
        return channel;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void playLayoutFollowsPlayerEventsWhileAttached() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The view sits in a parent that can remove it later, and detaching it is what unregisters
        // it from the bus.
        FrameLayout root = new FrameLayout(activity);
        PlayLayout playLayout = new PlayLayout(activity);
        root.addView(playLayout);
        activity.setContentView(root);

        EpgPrograms program = new EpgPrograms();
        program.setName("Evening news");
        // Times are in seconds: a programme that began a minute ago and ends in ten minutes is the
        // one on now.
        program.setBeginTime(System.currentTimeMillis() / 1000 - 60);
        program.setEndTime(System.currentTimeMillis() / 1000 + 600);
        EpgData epg = new EpgData();
        epg.setPrograms(Collections.singletonList(program));
        // Saved under channel 41 and today's date, the same id as the channel posted below, so the
        // layout finds this programme.
        EpgCacheManager.getInstance().saveEpg(41, DateUtils.getCurrentDate(), epg);

        TvReleaseList news = channel(41, "News One");
        EventBus.getDefault().post(new PlayStartEvent(news, 0));
        ImageProgress spinner = playLayout.findViewById(R.id.live_tv_loading_progress);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        assertTrue(spinner.isRunning());
        View epgView = playLayout.findViewById(R.id.epg_view);
        assertEquals(View.VISIBLE, epgView.getVisibility());
        assertEquals("News One", text(epgView, R.id.layout_epg_view_name));
        assertEquals("Evening news", text(epgView, R.id.layout_epg_now_text));

        // A selection with no start within 4 s clears the overlay.
        EventBus.getDefault().post(new PlaySelectEvent(news));
        // Advancing the main looper 4 s runs the delayed task that hides the guide when no start
        // followed the selection.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(View.GONE, epgView.getVisibility());

        EventBus.getDefault().post(new PlayErrorEvent(news, PlayErrorEvent.TYPE_LIVE));
        View error = playLayout.findViewById(R.id.channel_error_layout);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("News One", text(error, R.id.tv_channel_warning));
        // The error also stops the loading spinner.
        assertFalse(spinner.isRunning());

        root.removeView(playLayout);
        // Once detached, the layout is off the bus and later events no longer reach it.
        assertFalse(EventBus.getDefault().isRegistered(playLayout));
    }

    @Test
    public void epgViewStopsRefreshingOnceRemoved() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        EpgView epgView = new EpgView(activity);
        root.addView(epgView);
        activity.setContentView(root);
        // No programme is on now, so each refresh reloads the cached guide.
        EpgCacheManager.getInstance().saveEpg(43, DateUtils.getCurrentDate(), new EpgData());
        epgView.setChannel(channel(43, "Films"));
        epgView.setVisibility(View.VISIBLE);
        // The view is removed before the new guide is saved, so only a refresh still running could
        // show it.
        root.removeView(epgView);

        EpgPrograms program = new EpgPrograms();
        program.setName("Late film");
        program.setBeginTime(System.currentTimeMillis() / 1000 - 60);
        program.setEndTime(System.currentTimeMillis() / 1000 + 600);
        EpgData epg = new EpgData();
        epg.setPrograms(Collections.singletonList(program));
        EpgCacheManager.getInstance().saveEpg(43, DateUtils.getCurrentDate(), epg);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // After 2 s of looper time the now-line still shows the default text, so no refresh picked
        // up "Late film" after removal.
        assertEquals(activity.getString(R.string.tv_epg_now_name_default), text(epgView, R.id.layout_epg_now_text));
    }

    @Test
    public void debugViewShowsChannelAndPlayInfo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DebugView debugView = new DebugView(activity);
        activity.setContentView(debugView);

        debugView.setChannel(channel(7, "Sports"));
        debugView.setUrl("http://127.0.0.1:18080/live/7.m3u8");
        // Key "parser" is set twice, with 120 then 300; the text checked below keeps 120 and joins
        // it to the frame time of 450.
        debugView.setVideoInfo("parser", "Parser", 120);
        debugView.setVideoInfo("parser", "Parser", 300);
        debugView.setVideoInfo("first", "Frame", 450);

        java.util.ArrayList<View> lines = new java.util.ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the string, ignoring case, so one
        // hit means exactly one view holds it.
        debugView.findViewsWithText(lines, "PLAY:Sports(7)", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, lines.size());
        lines.clear();
        // A repeated key keeps its first time.
        debugView.findViewsWithText(lines, "Parser:120   Frame:450", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, lines.size());

        // A new channel clears the old channel's lines.
        debugView.setChannel(channel(8, "Movies"));
        lines.clear();
        // No view still contains "URL:", so the URL line set for channel 7 went away with the
        // change.
        debugView.findViewsWithText(lines, "URL:", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(0, lines.size());
    }
}
