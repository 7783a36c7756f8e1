/*
 * Tests TimeShiftView's week row, timeline and key handling, and watches what it posts on EventBus
 * through this class's onEvent subscribers. Each test builds the view in a bare activity. Tests
 * register on the default bus only around the steps whose events they check, and unregister in
 * finally so no stale subscriber remains. Guides for the days visited are saved into
 * EpgCacheManager in advance where a test must avoid requests. The last test instead lets requests
 * run and waits for the resulting updates.
 */
package com.gartera.ui.widget.time;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartera.DataTestApplication;
import com.gartera.bean.EpgData;
import com.gartera.bean.TvReleaseList;
import com.gartera.data.manager.EpgCacheManager;
import com.gartera.event.EpgVodUpdateEvent;
import com.gartera.event.PlayChannelEvent;
import com.gartera.event.TimeShiftPauseEvent;
import com.gartera.http.request.Backend;
import com.gartera.res.R;
import com.gartera.util.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = DataTestApplication.class)
public class TimeShiftViewTest {

    private final List<PlayChannelEvent> played = new ArrayList<>();
    private final List<TimeShiftPauseEvent> pauses = new ArrayList<>();
    /**
     * guides is a synchronized list because hasGuideUpdate reads it in a polling loop while
     * updates may still be added; the other lists are read only after the looper has run.
     */
    private final List<EpgVodUpdateEvent> guides = Collections.synchronizedList(new ArrayList<EpgVodUpdateEvent>());

    @Subscribe
    public void onEvent(PlayChannelEvent event) {
        played.add(event);
    }

    @Subscribe
    public void onEvent(TimeShiftPauseEvent event) {
        pauses.add(event);
    }

    @Subscribe
    public void onEvent(EpgVodUpdateEvent event) {
        guides.add(event);
    }

    @Test
    public void daysShowTheLastWeekAndKeysAndDaysMoveThePlayTime() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TimeShiftView view = new TimeShiftView(activity);
        activity.setContentView(view);

        // Seven days, the last one today.
        ViewGroup week = view.findViewById(R.id.time_shift_week);
        // The week row has seven buttons, oldest first, so index 6 is today and index 5 is
        // yesterday.
        assertEquals(7, week.getChildCount());
        DayButton today = (DayButton) week.getChildAt(6);
        // The button's second child shows the date as month-day; it is checked against today's
        // date in the default locale and time zone.
        String todayDate = new SimpleDateFormat("MM-dd").format(new Date());
        assertEquals(todayDate, ((TextView) today.getChildAt(1)).getText().toString());

        TvReleaseList channel = new TvReleaseList();
        channel.setId(12);
        channel.setTimeShift(true);
        view.setChannel(channel);
        long now = System.currentTimeMillis();
        // The guides of the days visited are at hand, so no request goes out.
        for (long time : new long[]{now, now - 1000, now - 1000 - 24 * 60 * 60 * 1000L}) {
            // Saves an empty guide for the three times the test reaches: now, one second back
            // after the seek, and one day before that. formatDate turns each time into the cache's
            // date key.
            EpgCacheManager.getInstance().saveEpg(12, DateUtils.formatDate(time), new EpgData());
        }
        view.setPlayTime(now);
        TimeShiftLineView line = view.findViewById(R.id.time_shift_line_view);
        assertEquals(now, line.getPlayTime());

        // Left on the line seeks back, and takes the key so focus stays on the line.
        assertTrue(line.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT)));
        line.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT));
        // One LEFT press moves the play time back by exactly 1000 ms.
        assertEquals(now - 1000, line.getPlayTime());

        // Focusing yesterday moves one day back and plays there once focus rests.
        EventBus.getDefault().register(this);
        try {
            week.getChildAt(5).requestFocus();
            // 600 ms of looper time lets the focus change settle and the delayed play step run.
            ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // The day switch keeps the time of day: 1000 ms before now, then one day (86,400,000 ms)
        // earlier.
        long yesterday = now - 1000 - 24 * 60 * 60 * 1000L;
        assertEquals(yesterday, line.getPlayTime());
        // The seek's own report comes first, then the day switch.
        PlayChannelEvent last = played.get(played.size() - 1);
        assertEquals(PlayChannelEvent.ACTION_TIME_SHIFT, last.action);
        assertEquals(yesterday, last.timeShift);
        // The event must carry the very channel object set on the view, as well as the time-shift
        // action and time.
        assertEquals(channel, last.channel);
    }

    @Test
    public void enterWithNoSeekRunningTogglesPause() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TimeShiftView view = new TimeShiftView(activity);
        activity.setContentView(view);
        EventBus.getDefault().register(this);
        try {
            // Both down and up are sent so the view sees a whole press; a count of 1 shows that
            // the pair toggles pause once, not once per event.
            view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(1, pauses.size());
    }

    @Test
    public void aNewChannelAsksForTheGuideOfADateTheOldOneAskedFor() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TimeShiftView view = new TimeShiftView(activity);
        activity.setContentView(view);
        EventBus.getDefault().register(this);
        try {
            // Neither guide is at hand; each request ends in an update, here a failed one.
            view.setChannel(channel(71));
            // Channel 71 asks for the guide of today's date. Switching to 72 and setting the time
            // again must still send a request for 72, so an update for 72 must arrive.
            view.setPlayTime(System.currentTimeMillis());
            view.setChannel(channel(72));
            view.setPlayTime(System.currentTimeMillis());
            // Polls until some collected update names channel 72; updates for 71 do not satisfy
            // it.
            Backend.await(() -> hasGuideUpdate(72));
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    private boolean hasGuideUpdate(int channelId) {
        // Iteration over the synchronized wrapper holds its lock, so adds from another thread wait
        // until the scan ends.
        synchronized (guides) {
            for (EpgVodUpdateEvent event : guides) {
                if (event.channelId == channelId) return true;
            }
        }
        return false;
    }

    private static TvReleaseList channel(int id) {
        // Sets only the id and the time-shift flag.
        TvReleaseList channel = new TvReleaseList();
        channel.setId(id);
        channel.setTimeShift(true);
        return channel;
    }
}
