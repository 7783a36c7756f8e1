/*
 * Checks that HttpVideoView.play opens the given URL on a MediaPlayer and starts it once the
 * surface exists. ShadowMediaPlayer hands every URL empty media info, and the create listener
 * collects each player the view makes.
 */
package com.gartera.ui.widget;

import android.app.Application;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.gartera.ui.widget.live.HttpVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseVideoViewTest {

    private static final String URL = "http://127.0.0.1:18080/media/7/video.mp4";

    @Test
    public void playStartsTheVideoOnTheSurface() {
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        HttpVideoView view = new HttpVideoView(RuntimeEnvironment.getApplication());
        // The surface is created through the view's own holder callbacks before play is called.
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(view.getHolder());
        }

        view.play(URL, 0);
        // Idling the main looper runs whatever play posted to it, so the checks below see the
        // settled player.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one player was made, holding the URL given to play.
        assertEquals(1, players.size());
        assertEquals(DataSource.toDataSource(URL), shadowOf(players.get(0)).getDataSource());
        assertTrue(players.get(0).isPlaying());
    }
}
