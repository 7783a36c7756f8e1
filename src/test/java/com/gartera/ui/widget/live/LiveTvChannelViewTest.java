package com.gartera.ui.widget.live;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gartera.DataTestApplication;
import com.gartera.bean.TvReleaseList;
import com.gartera.bean.TvTypeList;
import com.gartera.listener.OnChannelClickListener;
import com.gartera.res.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = DataTestApplication.class)
public class LiveTvChannelViewTest {

    private static TvTypeList type(int id, String name, String... channels) {
        TvTypeList type = new TvTypeList();
        type.setId(id);
        type.setName(name);
        for (int i = 0; i < channels.length; i++) {
            TvReleaseList channel = new TvReleaseList();
            channel.setId(id * 100 + i);
            channel.setNum(id * 100 + i);
            channel.setName(channels[i]);
            type.addChannel(channel);
        }
        return type;
    }

    @Test
    public void currentChannelIsListedAndEnterOnItPicksIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LiveTvChannelView view = new LiveTvChannelView(activity);
        activity.setContentView(view);
        final List<int[]> clicks = new ArrayList<>();
        view.setChannelClickListener(new OnChannelClickListener() {
            @Override
            public void onChannelClick(int typeIndex, int channelIndex) {
                clicks.add(new int[]{typeIndex, channelIndex});
            }
        });

        view.setChannelData(Arrays.asList(type(1, "News", "News One", "News Two"),
                type(2, "Sports", "Sports One", "Sports Two", "Sports Three")));
        view.setCurrentChannel(1, 2);
        // A frame lays the rows out.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        // The type row is checked and its channels are listed.
        ListView types = view.findViewById(R.id.channel_type_list_view);
        assertTrue(types.getChildAt(1).isSelected());
        ListView channels = view.findViewById(R.id.channel_info_list_view);
        assertEquals(3, channels.getAdapter().getCount());
        View row = channels.getChildAt(2);
        assertEquals("Sports Three", ((TextView) row.findViewById(R.id.channel_name)).getText().toString());

        row.requestFocus();
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(1, clicks.size());
        assertEquals(1, clicks.get(0)[0]);
        assertEquals(2, clicks.get(0)[1]);
    }
}
