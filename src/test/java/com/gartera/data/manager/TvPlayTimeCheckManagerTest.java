/*
 * Checks the play-time watchdog. After startCheck, with a downloader and a video view set, it runs
 * its checks on the main looper and posts one PlayErrorEvent of TYPE_TIME_CHECK once two checks in
 * a row see no progress. The test advances Robolectric's main looper clock instead of waiting in
 * real time. It always unregisters and cancels the check, so the singleton is left idle for other
 * tests.
 */
package com.gartera.data.manager;

import android.os.Looper;

import com.gartera.DataTestApplication;
import com.gartera.bean.TvReleaseList;
import com.gartera.event.PlayErrorEvent;
import com.gartera.player.downloader.LivetvDownloader;
import com.gartera.ui.widget.live.LiveTvVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = DataTestApplication.class)
public class TvPlayTimeCheckManagerTest {

    private final List<PlayErrorEvent> errors = new ArrayList<>();

    @Subscribe
    public void onEvent(PlayErrorEvent event) {
        errors.add(event);
    }

    @Test
    public void aPlayThatDoesNotMoveForTwoChecksIsAnError() {
        TvPlayTimeCheckManager watchdog = TvPlayTimeCheckManager.getInstance();
        TvReleaseList channel = new TvReleaseList();
        EventBus.getDefault().register(this);
        try {
            watchdog.startCheck(channel);
            // A freshly built downloader and view never advance, so each check reads the same
            // positions.
            watchdog.setDownloader(new LivetvDownloader(RuntimeEnvironment.getApplication()));
            watchdog.setVideoView(new LiveTvVideoView(RuntimeEnvironment.getApplication()));
            // The first check only records where download and playback stand.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
            assertTrue(errors.isEmpty());
            // At 21 seconds of looper time in all, the second check has run, found nothing moved,
            // and reported exactly one error.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            assertEquals(1, errors.size());
            assertEquals(PlayErrorEvent.TYPE_TIME_CHECK, errors.get(0).type);
        } finally {
            EventBus.getDefault().unregister(this);
            watchdog.cancelCheck();
        }
    }
}
