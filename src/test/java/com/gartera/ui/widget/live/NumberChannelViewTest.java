/*
 * Checks the number-entry channel picker. Channel data goes into the ChannelDataManager singleton,
 * and a NumberChannelView is given a first digit. Further digit keys narrow the list of matching
 * channels until none match. After that, an idle period with no key fires the no-control listener.
 * The live-TV flag is switched on through DataTestApplication.setField before the data is loaded.
 */
package com.gartera.ui.widget.live;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.gartera.DataTestApplication;
import com.gartera.bean.TvReleaseList;
import com.gartera.bean.TvTypeList;
import com.gartera.bean.response.TvIndexResponse;
import com.gartera.config.LiveTvConfig;
import com.gartera.data.manager.ChannelDataManager;
import com.gartera.res.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = DataTestApplication.class)
public class NumberChannelViewTest {

    /**
     * Builds a free channel whose name follows its number and whose only type is 10, the single
     * News type the test registers, so every channel is listed under that type.
     */
    private static TvReleaseList channel(int id, int num) {
        TvReleaseList channel = new TvReleaseList();
        channel.setId(id);
        channel.setNum(num);
        channel.setName("Channel " + num);
        channel.setFree(true);
        channel.setTypeIdList(Collections.singletonList(10));
        return channel;
    }

    @Test
    public void typedNumberListsItsChannelsAndIdleEndsThePicker() {
        DataTestApplication.setField(LiveTvConfig.getInstance(), "liveTvStart", true);
        TvTypeList news = new TvTypeList();
        news.setId(10);
        news.setName("News");
        TvIndexResponse response = new TvIndexResponse();
        response.setTypeList(Collections.singletonList(news));
        // Two numbers begin with 10 (101 and 102) and one does not (205), so typing 0 after the
        // first digit 1 must leave exactly two rows.
        response.setReleaseList(Arrays.asList(channel(1, 101), channel(2, 102), channel(3, 205)));
        ChannelDataManager.getInstance().updateLocal(response);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NumberChannelView view = new NumberChannelView(activity, null);
        // The first digit comes through the setter, as if typed before the view opened; the key
        // events below supply the following digits.
        view.setFirstNumber("1");
        // A one-element array lets the lambda record the call, since a lambda cannot assign a
        // local variable.
        final boolean[] idle = new boolean[1];
        view.setNoControlListener(() -> idle[0] = true);
        activity.setContentView(view);

        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0));
        ListView list = view.findViewById(R.id.number_channel_lis_view);
        assertEquals(2, list.getAdapter().getCount());
        // Adding 9 makes the prefix 109, which no channel has, so the empty-result view must be
        // visible.
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_9));
        assertEquals(View.VISIBLE, view.findViewById(R.id.no_channel).getVisibility());

        // Advancing the main looper's clock by three seconds with no key lets the picker's pending
        // idle timeout run and call the no-control listener.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(idle[0]);
    }
}
