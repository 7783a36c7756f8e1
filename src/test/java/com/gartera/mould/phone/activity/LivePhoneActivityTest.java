/*
 * Drives LivePhoneActivity under Robolectric with a signed-in account on the local backend. It
 * covers channel lists, the marquee, HLS playback through the local proxy, the number popup, the
 * debug overlay, touch gestures, back handling, favourites, time shift and network loss.
 * ShadowMediaPlayer replaces decoding and every MediaPlayer created is recorded, so playing can
 * check which data sources were set. The test also subscribes to EventBus for play, user-info and
 * channel-data events and waits on them. Each test calls start, which builds the activity and
 * fires surfaceCreated by hand, and tearDown unregisters, takes the activity down and stops the
 * backend.
 */
package com.gartera.mould.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gartera.bean.EpgPrograms;
import com.gartera.bean.TvReleaseList;
import com.gartera.bean.TvTypeList;
import com.gartera.data.manager.UserInfoManager;
import com.gartera.download.DownloaderRegistry;
import com.gartera.download.M3u8Loader;
import com.gartera.download.ProxyServer;
import com.gartera.event.ChannelDataUpdateEvent;
import com.gartera.event.ChannelEpgClickEvent;
import com.gartera.event.PlayChannelEvent;
import com.gartera.event.UserInfoUpdate;
import com.gartera.http.request.Backend;
import com.gartera.mould.phone.R;
import com.gartera.ui.widget.live.LiveTvVideoView;
import com.zalnotix.tvlayout.TvLayoutConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import server.backend.BackendServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LivePhoneActivityTest {

    /**
     * Base url of the media the backend serves; the play and time-shift urls the app uses are
     * compared against it.
     */
    private static final String MEDIA = "http://127.0.0.1:18080/media/";

    private BackendServer backend;
    private ActivityController<LivePhoneActivity> controller;
    /**
     * Synchronized lists, because players are created and events posted on threads other than the
     * test's; iterating still needs a lock on the list, as in playing.
     */
    private final List<MediaPlayer> players = Collections.synchronizedList(new ArrayList<MediaPlayer>());
    private final List<PlayChannelEvent> plays = Collections.synchronizedList(new ArrayList<PlayChannelEvent>());

    /**
     * Set by the subscribers and polled through Backend.await, so both are volatile.
     */
    private volatile boolean userInfo;
    private volatile int dataUpdates;

    @Subscribe
    public void onEvent(PlayChannelEvent event) {
        plays.add(event);
    }

    @Subscribe
    public void onEvent(UserInfoUpdate event) {
        userInfo = true;
    }

    @Subscribe
    public void onEvent(ChannelDataUpdateEvent event) {
        dataUpdates++;
    }

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        Backend.signIn(backend, "13800000011");
        // Robolectric's MediaPlayer stands in for the decoder: every source is playable.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // Records every player the app creates, for playing to inspect.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        EventBus.getDefault().register(this);
        // As before this screen opens: the user's packages and paid channels (none) reach the session.
        UserInfoManager.getInstance().requestUserInfo();
        Backend.await(() -> userInfo);
        // Counts from zero so that the list test waits for an update made after the activity
        // opens, not one left over from setUp.
        dataUpdates = 0;
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        if (controller != null) {
            // Runs only when the test started the activity; it takes the activity through the rest
            // of its lifecycle so it does not outlive the test.
            controller.pause().stop().destroy();
        }
        backend.stop();
    }

    private LivePhoneActivity start() throws Exception {
        controller = Robolectric.buildActivity(LivePhoneActivity.class).setup();
        LivePhoneActivity activity = controller.get();
        // The surface appears, as on a device once the window is laid out.
        LiveTvVideoView video = (LiveTvVideoView) activity.findViewById(R.id.videoView);
        SurfaceHolder holder = video.getHolder();
        // These are the callbacks the video view registered on its holder; calling surfaceCreated
        // gives it the surface that a device would give once the window is laid out.
        for (SurfaceHolder.Callback callback : shadowOf(video).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        return activity;
    }

    private static ListView list(LivePhoneActivity activity, int id) {
        // Both lists sit inside the portrait channel view, so ids are looked up there.
        return (ListView) activity.findViewById(R.id.portrait_channel_view).findViewById(id);
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Expects every adapter item to be a TvReleaseList.
            names.add(((TvReleaseList) adapter.getItem(i)).getName());
        }
        return names;
    }

    /** Clicks the view {@code id} in the channel row showing {@code name}, as a tap would. */
    private static void clickChannel(LivePhoneActivity activity, String name, int id) {
        ListView channels = list(activity, R.id.channel_list_view);
        // The channel must be listed, because indexOf gives -1 otherwise.
        int row = names(channels).indexOf(name);
        // Builds a fresh row through the adapter, so the click runs the listener the adapter sets
        // on the row without depending on which rows the list has laid out.
        channels.getAdapter().getView(row, null, channels).findViewById(id).performClick();
    }

    private boolean playing(String url) {
        // Converted once to a DataSource so it can be compared, with equals, to the source each
        // shadow recorded.
        DataSource source = DataSource.toDataSource(url);
        // Holds the list's lock while iterating, since the create listener may add players
        // meanwhile.
        synchronized (players) {
            for (MediaPlayer player : players) {
                if (source.equals(shadowOf(player).getDataSource())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void listShowsFreeChannelsAndHidesPaidOnes() throws Exception {
        LivePhoneActivity activity = start();
        ListView channels = list(activity, R.id.channel_list_view);
        Backend.await(() -> dataUpdates > 0 && channels.getAdapter().getCount() > 0);
        List<String> names = names(channels);
        assertTrue(names.contains("News One"));
        assertTrue(names.contains("Football TV"));
        assertTrue(names.contains("Classic Films"));
        assertFalse(names.contains("Business Live"));
        assertFalse(names.contains("Sport Plus"));
        assertFalse(names.contains("Cinema One"));
    }

    @Test
    public void marqueeShowsTheAdsText() throws Exception {
        LivePhoneActivity activity = start();
        android.view.ViewGroup marquee = (android.view.ViewGroup) activity.findViewById(R.id.marquee);
        Backend.await(() -> marquee.getChildCount() > 0);
        assertEquals("Welcome! New channels are added every month.",
                ((android.widget.TextView) marquee.getChildAt(0)).getText().toString());
    }

    /** The local proxy url that the player got for a channel's HLS playlist. */
    private String awaitProxyPlay(int channelId) throws Exception {
        String[] url = new String[1];
        Backend.await(() -> {
            // Copies the registry's entries before iterating, because loaders may be added while
            // the check runs.
            for (Map.Entry<String, M3u8Loader> loaded : new ArrayList<>(DownloaderRegistry.registry.entrySet())) {
                // Builds the proxy playlist url for this loader's key; for example, key k gives
                // the proxy port followed by /k/playlist.m3u8.
                url[0] = "http://127.0.0.1:" + ProxyServer.port + "/" + loaded.getKey() + "/playlist.m3u8";
                // Matches the loader whose first segment comes from this channel's media
                // directory, and only once a player has been given its proxy url.
                if (loaded.getValue().getTsUrl(0).startsWith(MEDIA + channelId + "/") && playing(url[0])) {
                    return true;
                }
            }
            return false;
        });
        // The url from the matching pass is still in the array when await returns.
        return url[0];
    }

    private static byte[] fetch(String url) throws Exception {
        // Fetches the whole body while blocking; used for both the proxy and the backend.
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
    }

    @Test
    public void choosingAChannelPlaysItsHlsThroughTheLocalProxy() throws Exception {
        LivePhoneActivity activity = start();
        ListView channels = list(activity, R.id.channel_list_view);
        Backend.await(() -> channels.getAdapter().getCount() > 0);
        clickChannel(activity, "Football TV", R.id.channel_item);
        // The loader for Football TV must fetch its segments from media directory 202.
        String local = awaitProxyPlay(202);
        // The proxy's playlist names its own segments; the first holds the stand-in's first segment.
        assertTrue(new String(fetch(local), "UTF-8").contains("\n0.ts"));
        // Splitting the url gives "http:", "", host and port, then the key at index 3, which
        // DownloaderRegistry.lookup takes.
        String remote = DownloaderRegistry.lookup(local.split("/")[3]).getTsUrl(0);
        // The proxy's segment 0 must match the backend's first segment byte for byte.
        assertArrayEquals(fetch(remote), fetch(local.replace("playlist.m3u8", "0.ts")));
    }

    /** Full screen, then a left swipe over the video opens the number popup. */
    private static PopupWindow openNumberPopup(LivePhoneActivity activity) {
        // A swipe needs full screen. Pressing at x 600 and releasing at x 100 on the same row is a
        // 500-pixel swipe to the left within 100 ms.
        activity.findViewById(R.id.full_screen).performClick();
        View drag = activity.findViewById(R.id.drag_layout);
        long t = SystemClock.uptimeMillis();
        drag.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, 300, 0));
        drag.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 300, 0));
        PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Idling lets the popup's posted work run before the test types into it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return popup;
    }

    private static String texts(View view) {
        // Collects the text of every TextView under the view, depth first, each followed by a
        // newline; a view that is neither a TextView nor a ViewGroup adds nothing.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    @Test
    public void debugCodeShowsTheOverlayThatThePlayerFills() throws Exception {
        LivePhoneActivity activity = start();
        View overlay = activity.findViewById(R.id.debugView);
        assertEquals(View.GONE, overlay.getVisibility());
        // Waits for the channel the screen plays by itself at start; the last event is the channel
        // now playing.
        Backend.await(() -> !plays.isEmpty());
        TvReleaseList channel = plays.get(plays.size() - 1).channel;
        // Playback through the proxy must have begun, so that the overlay has play data to show.
        awaitProxyPlay(channel.getId());
        PopupWindow popup = openNumberPopup(activity);
        ((EditText) popup.getContentView().findViewById(R.id.number_channel_edit))
                .setText(activity.getString(R.string.debug_key_live_tv));
        // Setting the text alone must make the overlay appear; no confirm key is sent.
        Backend.await(() -> overlay.getVisibility() == View.VISIBLE);
        String shown = texts(overlay);
        assertTrue(shown, shown.contains("PLAY:" + channel.getName() + "(" + channel.getNum() + ")"));
        // The overlay names the channel with its number and the backend url, not the proxy url.
        assertTrue(shown, shown.contains("URL:" + MEDIA + channel.getId() + "/playlist.m3u8"));
    }

    @Test
    public void numberSelectPicksAChannel() throws Exception {
        LivePhoneActivity activity = start();
        Backend.await(() -> !plays.isEmpty());
        // Football TV is number 12, Classic Films 22: type the one not playing.
        int number = plays.get(plays.size() - 1).channel.getNum() == 12 ? 22 : 12;
        PopupWindow popup = openNumberPopup(activity);
        // Cleared so that plays.get(0) is the first event posted after the number is typed.
        plays.clear();
        ((EditText) popup.getContentView().findViewById(R.id.number_channel_edit)).setText("" + number);
        // Six idle seconds choose the channel whose number was typed.
        Backend.await(() -> !popup.isShowing());
        assertEquals(number, plays.get(0).channel.getNum());
    }

    @Test
    public void gesturesTapSwipeAndLock() throws Exception {
        LivePhoneActivity activity = start();
        activity.findViewById(R.id.full_screen).performClick();
        View drag = activity.findViewById(R.id.drag_layout);
        long t = SystemClock.uptimeMillis();
        drag.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        drag.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 12, 302, 0));
        // A press and release only 2 pixels apart on each axis is a tap, which shows the control
        // view.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.live_control_view).getVisibility());
        // Upwards on the left half: brighter.
        drag.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_DOWN, 10, 400, 0));
        drag.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, 10, 100, 0));
        // A positive value shows the swipe set the window's brightness; the window default,
        // BRIGHTNESS_OVERRIDE_NONE, is negative.
        assertTrue(activity.getWindow().getAttributes().screenBrightness > 0);
        drag.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 10, 100, 0));

        // Locked, a swipe to the right opens no channel list.
        activity.findViewById(R.id.lock_menu).performClick();
        // A 500-pixel swipe to the right, the opposite of the one in openNumberPopup.
        drag.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_DOWN, 100, 300, 0));
        drag.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 600, 300, 0));
        // No popup window has been shown at all in this test, so the locked swipe opened none.
        assertEquals(null, shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        // A second click on the lock unlocks, and the same swipe now shows a popup.
        activity.findViewById(R.id.lock_menu).performClick();
        drag.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_DOWN, 100, 300, 0));
        drag.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 600, 300, 0));
        assertTrue(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void verticalSwipeOnTheRightHalfOfTheWidthSetsTheVolume() throws Exception {
        LivePhoneActivity activity = start();
        activity.findViewById(R.id.full_screen).performClick();
        View drag = activity.findViewById(R.id.drag_layout);
        // Right of the middle of the width, above the middle of the (taller) height.
        int x = TvLayoutConfig.screenWidth / 2 + 10;
        // Checks the premise: x is also below half the height, so a split taken from the height
        // instead of the width would put this point on the left and change brightness.
        assertTrue(x < TvLayoutConfig.screenHeight / 2);
        long t = SystemClock.uptimeMillis();
        drag.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 400, 0));
        drag.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, 100, 0));
        // The level shown is the volume's: the window's brightness is left alone.
        assertFalse(((TextView) activity.findViewById(R.id.progress)).getText().toString().isEmpty());
        // Still negative, so the window's brightness override was left alone.
        assertTrue(activity.getWindow().getAttributes().screenBrightness < 0);
    }

    @Test
    public void backLeavesFullScreenThenTwiceLeavesTheScreen() throws Exception {
        LivePhoneActivity activity = start();
        activity.findViewById(R.id.full_screen).performClick();
        assertTrue(activity.isFullScreen());
        activity.onBackPressed();
        assertFalse(activity.isFullScreen());
        // The first press left full screen; this second press does not finish the screen, and only
        // the third one does.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void favouriteAddedShowsInFavouritesType() throws Exception {
        LivePhoneActivity activity = start();
        ListView channels = list(activity, R.id.channel_list_view);
        Backend.await(() -> channels.getAdapter().getCount() > 0);
        // Clicks the collect view in the Classic Films row, adding that channel to the favourites.
        clickChannel(activity, "Classic Films", R.id.channel_collect);
        ListView types = list(activity, R.id.channel_type_list_view);
        // Clicks the type with id -2 on every poll until its channel list holds Classic Films,
        // since the favourite may reach that list only after the backend replies.
        Backend.await(() -> {
            for (int i = 0; i < types.getAdapter().getCount(); i++) {
                TvTypeList type = (TvTypeList) types.getAdapter().getItem(i);
                if (type.getId() == -2) {
                    types.getAdapter().getView(i, null, types).findViewById(R.id.type_item).performClick();
                    return names(channels).contains("Classic Films");
                }
            }
            return false;
        });
        // That type then lists this one channel and nothing else.
        assertEquals(Collections.singletonList("Classic Films"), names(channels));
    }

    @Test
    public void timeShiftPlayAppendsTheTime() throws Exception {
        LivePhoneActivity activity = start();
        awaitProxyPlay(101);
        // One hour before now, in seconds.
        long begin = System.currentTimeMillis() / 1000 - 3600;
        EpgPrograms programme = new EpgPrograms();
        programme.setBeginTime(begin);
        // Posts the event an EPG item click would send, for channel 101 and this programme.
        EventBus.getDefault().post(new ChannelEpgClickEvent(-1, 101, programme));
        // The time-shift url carries the channel and the begin time as query parameters; for
        // example, begin 1000 ends in channel=101&time=1000.
        Backend.await(() -> playing(MEDIA + "101/timeshift.m3u8?channel=101&time=" + begin));
    }

    @Test
    public void networkErrorLayoutReloadsWhenTheNetworkReturns() throws Exception {
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connected network info is saved so that it can be restored later.
        NetworkInfo connected = cm.getActiveNetworkInfo();
        // With no active network, the activity opens showing its error layout.
        shadowOf(cm).setActiveNetworkInfo(null);
        LivePhoneActivity activity = start();
        View error = activity.findViewById(R.id.network_error_layout);
        assertEquals(View.VISIBLE, error.getVisibility());

        shadowOf(cm).setActiveNetworkInfo(connected);
        // Restoring the info alone changes nothing on screen; the broadcast tells the app that the
        // network is back.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Waits until the error layout is gone and a channel has been played again.
        Backend.await(() -> error.getVisibility() == View.GONE && !plays.isEmpty());
    }
}
