/*
 * Verifies that GarteraVideoView opens its video again when its surface is destroyed and
 * recreated. ShadowMediaPlayer records every player the view creates. The fake surface holder's
 * registered callbacks are invoked by hand to act out the surface's life.
 */
package com.gartera.multipoint.widget;

import android.app.Application;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GarteraVideoViewTest {

    private static final String URL = "http://127.0.0.1:18080/media/7/video.mp4";

    @Test
    public void aRecreatedSurfacePlaysTheVideoAgain() {
        List<MediaPlayer> players = new ArrayList<>();
        // Every data source gets empty media info, so the shadow player accepts the URL with no
        // real media behind it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        GarteraVideoView view = new GarteraVideoView(RuntimeEnvironment.getApplication());
        SurfaceHolder holder = view.getHolder();
        // These are the callbacks the view registered on its holder; calling them directly drives
        // the view as the system would.
        Set<SurfaceHolder.Callback> callbacks = shadowOf(view).getFakeSurfaceHolder().getCallbacks();
        for (SurfaceHolder.Callback callback : callbacks) callback.surfaceCreated(holder);
        view.setVideoPath(URL);

        // The app goes to the background and comes back.
        for (SurfaceHolder.Callback callback : callbacks) callback.surfaceDestroyed(holder);
        for (SurfaceHolder.Callback callback : callbacks) callback.surfaceCreated(holder);
        // A second player after the destroy and create shows the recreated surface built a new
        // player, and that player must be given the same URL.
        assertEquals(2, players.size());
        assertEquals(DataSource.toDataSource(URL), shadowOf(players.get(1)).getDataSource());
    }
}
