/*
 * Drives a whole live-TV screen under Robolectric against a local BackendServer. The activity
 * joins the channel panel, the player and ChannelSelectManager; the presenter loads channels;
 * EventBus carries panel clicks and data updates between them. setUp starts the server, signs in,
 * records every MediaPlayer that ShadowMediaPlayer creates, fakes the surface and waits until a
 * channel plays and the panel shows it. Tests then press remote keys through press, which also
 * makes the focus moves the panel leaves unhandled, and poll with Backend.await for programme
 * lists or a player's source. tearDown destroys the activity before it stops the server.
 */
package com.gartera.ui.widget.live;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.gartera.activity.BaseTvActivity;
import com.gartera.bean.EpgDate;
import com.gartera.bean.EpgPrograms;
import com.gartera.bean.TvReleaseList;
import com.gartera.data.manager.ChannelDataManager;
import com.gartera.data.manager.ChannelSelectManager;
import com.gartera.data.manager.ChannelWeekManager;
import com.gartera.data.manager.EpgCacheManager;
import com.gartera.data.manager.PlayUrlManager;
import com.gartera.data.manager.PlayerManager;
import com.gartera.data.presenter.live.LiveTvPresenter;
import com.gartera.event.ChannelDataUpdateEvent;
import com.gartera.event.ChannelEpgClickEvent;
import com.gartera.event.ChannelListChooseEvent;
import com.gartera.http.request.Backend;
import com.gartera.res.R;
import com.gartera.util.DateUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;
import server.backend.BackendServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * The README's TV screen, joined in code as its example joins it: the channel panel, the player
 * and the channel selection, fed by the backend stand-in and steered by remote keys.
 */
@RunWith(RobolectricTestRunner.class)
public class TvScreenExampleTest {

    /** The README's TvActivity, with its layout built in code. */
    public static class TvScreen extends BaseTvActivity {
        /**
         * Selection state that onEvent reads to choose the panel's highlighted type and channel
         * positions; it is registered in onCreate and unregistered in onDestroy.
         */
        private final ChannelSelectManager selector = new ChannelSelectManager();
        /**
         * Loads the channel list; it is started last in onCreate and stopped first in onDestroy.
         */
        private final LiveTvPresenter channelList = new LiveTvPresenter(true);
        private PlayerManager player;
        private LiveTvVideoView video;
        private LiveTvChannelView channels;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The video view is added first, so the channel panel lies above it in the
            // FrameLayout.
            FrameLayout root = new FrameLayout(this);
            video = new LiveTvVideoView(this);
            channels = new LiveTvChannelView(this);
            root.addView(video);
            root.addView(channels);
            setContentView(root);
            // The player is bound to the video view before it starts. The selector and presenter
            // are started only afterwards, in that order.
            player = new PlayerManager(this);
            player.setVideoView(video);
            // Panel clicks are not handled in the activity. They are reposted as EventBus events,
            // so any subscriber to those events reacts to them.
            channels.setChannelClickListener((type, channel) ->
                    EventBus.getDefault().post(new ChannelListChooseEvent(type, channel)));
            channels.setOnEpgClickListener((typeId, channelId, programme) ->
                    EventBus.getDefault().post(new ChannelEpgClickEvent(typeId, channelId, programme)));
            player.start();
            selector.register();
            channelList.start();
        }

        /**
         * Runs on the main thread for every channel data update. The first update, with nothing
         * selected, starts the last channel; later updates only refresh the panel and its
         * highlighted position.
         */
        @Subscribe(threadMode = ThreadMode.MainThread)
        public void onEvent(ChannelDataUpdateEvent event) {
            if (selector.getCurrentChannel() == null) selector.playLastChannel();
            channels.setChannelData(ChannelDataManager.getInstance().getTypeLists());
            channels.setCurrentChannel(selector.getTypePosition(), selector.getChannelPosition());
        }

        @Override
        protected void onDestroy() {
            channelList.stop();
            selector.unregister();
            player.release();
            player.stop();
            super.onDestroy();
        }
    }

    /**
     * Every MediaPlayer that ShadowMediaPlayer reports as created. It is a synchronized wrapper,
     * so playing() holds the list's lock while iterating, as that wrapper requires.
     */
    private final List<MediaPlayer> players = Collections.synchronizedList(new ArrayList<MediaPlayer>());
    private BackendServer backend;
    private ActivityController<TvScreen> controller;
    private TvScreen screen;
    private LiveTvChannelView channels;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        Backend.signIn(backend, "13800000031");
        // Every data source gets default media info, so the shadow player accepts any URL set on
        // it instead of treating it as unknown.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> players.add(mediaPlayer));
        // setup runs the activity through create, start and resume, so onCreate has wired
        // everything before the surface callbacks below.
        controller = Robolectric.buildActivity(TvScreen.class).setup();
        screen = controller.get();
        // The surface appears, as on a device once the window is laid out.
        for (SurfaceHolder.Callback callback : shadowOf(screen.video).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(screen.video.getHolder());
        }
        channels = screen.channels;
        // The first channel plays, the favourites' reload has rebuilt the list, and the panel shows it.
        Backend.await(() -> screen.selector.getCurrentChannel() != null && !ChannelWeekManager.getInstance().isReloading()
                && channels.findViewWithTag(screen.selector.getCurrentChannel()) != null);
        // One more 100 ms of main-looper time lets UI work posted by the last update run before a
        // test starts.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    @After
    public void tearDown() {
        // Destroying the activity runs onDestroy, which stops the presenter, unregisters the
        // selector and releases the player. The server is stopped only after that.
        controller.pause().stop().destroy();
        backend.stop();
    }

    /**
     * Looks up one of the panel's lists by id; the cast assumes the id names a ListView.
     */
    private ListView list(int id) {
        return (ListView) channels.findViewById(id);
    }

    /** A remote key; an arrow that the panel leaves unhandled moves focus, as the window does. */
    private void press(int keyCode, int direction) {
        // If the panel consumes the DOWN event, no focus move is made. A direction of 0 never
        // moves focus and is used for keys whose whole effect is the panel's own handling.
        if (!channels.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode)) && direction != 0) {
            channels.findFocus().focusSearch(direction).requestFocus(direction);
        }
        // The UP event is always sent, so the panel sees a complete press; the 100 ms of looper
        // time then lets posted work run.
        channels.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** DOWN through the channel rows to Classic Films (302), until its programmes are laid out. */
    private void focusClassicFilms() throws Exception {
        // The panel opens on the current channel's row.
        channels.findViewWithTag(screen.selector.getCurrentChannel()).requestFocus();
        ListView rows = list(R.id.channel_info_list_view);
        // The loop presses DOWN at most once per row, so it ends even if channel 302 is never
        // reached. It stops early as soon as the focused row's tag is the channel with id 302.
        for (int i = 0; i < rows.getCount() && ((TvReleaseList) channels.findFocus().getTag()).getId() != 302; i++) {
            press(KeyEvent.KEYCODE_DPAD_DOWN, 0);
        }
        ListView programmes = list(R.id.channel_epg_list_view);
        // Moving onto a row loads its programmes, so the wait lasts until the programme list is
        // visible with rows laid out.
        Backend.await(() -> programmes.getVisibility() == View.VISIBLE && programmes.getChildCount() > 0);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    @Test
    public void aDaysProgrammesShowOnceTheyArrive() throws Exception {
        focusClassicFilms();
        // Two RIGHT presses take focus into the day list; the DOWN below moves it to the second
        // day, whose tag is read here.
        press(KeyEvent.KEYCODE_DPAD_RIGHT, View.FOCUS_RIGHT);
        press(KeyEvent.KEYCODE_DPAD_RIGHT, View.FOCUS_RIGHT);
        ListView days = list(R.id.channel_day_list_view);
        // The date is formed from one minute after that day's begin time, so it falls inside the
        // day and not on its boundary.
        String day = DateUtils.formatDate(((EpgDate) days.getChildAt(1).getTag()).getBeginTime() + 60000);
        // The day must not be cached yet, so the programmes shown later can only come from a
        // request.
        assertFalse(EpgCacheManager.getInstance().hasCache(302, day));
        press(KeyEvent.KEYCODE_DPAD_DOWN, 0);

        // With no further key, the day's programmes replace the spinner once they arrive.
        ListView programmes = list(R.id.channel_epg_list_view);
        // Waits until the list shows rows and the first row's begin time formats to the chosen
        // day, so stale rows from another day do not count.
        Backend.await(() -> programmes.getVisibility() == View.VISIBLE && programmes.getCount() > 0
                && day.equals(DateUtils.formatDate(((EpgPrograms) programmes.getItemAtPosition(0)).getBeginTime())));
        // Focus stays on the chosen day while the programmes load; it is not moved to the new
        // rows.
        assertSame(days.getChildAt(1), channels.findFocus());
    }

    /**
     * True when any recorded player has this URL as its data source. DataSource values for the
     * same URL string compare equal.
     */
    private boolean playing(String url) {
        DataSource source = DataSource.toDataSource(url);
        synchronized (players) {
            for (MediaPlayer mediaPlayer : players) {
                if (source.equals(shadowOf(mediaPlayer).getDataSource())) return true;
            }
        }
        return false;
    }

    @Test
    public void aPastProgrammeOfAChannelNotYetPlayedPlaysFromItsBegin() throws Exception {
        focusClassicFilms();
        press(KeyEvent.KEYCODE_DPAD_RIGHT, View.FOCUS_RIGHT);
        // RIGHT moves into the programme list, and UP moves to an earlier programme, whose tag is
        // read as the one to play.
        press(KeyEvent.KEYCODE_DPAD_UP, 0);
        EpgPrograms programme = (EpgPrograms) channels.findFocus().getTag();
        // No URL is cached for 302, so the channel has never been played in this run.
        assertNull(PlayUrlManager.getInstance().getCachedUrl(302));
        press(KeyEvent.KEYCODE_ENTER, 0);
        // Playback starts at the programme's begin time, in seconds, given as the time query of
        // channel 302's timeshift URL on the local server.
        Backend.await(() -> playing("http://127.0.0.1:18080/media/302/timeshift.m3u8?channel=302&time="
                + programme.getBeginSecondTime()));
    }
}
