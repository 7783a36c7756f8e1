/*
 * Checks which rows LiveTvMenuView builds for a channel. Enter on the focused row must call the
 * item click listener with that row's view, whose tag is a LiveMenuBean. The rows are laid out by
 * a frame of looper time after setCurrentChannel.
 */
package com.gartera.ui.widget.live;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.gartera.DataTestApplication;
import com.gartera.bean.LiveMenuBean;
import com.gartera.bean.TvReleaseList;
import com.gartera.res.R;
import com.gartera.ui.view.ItemLiveMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = DataTestApplication.class)
public class LiveTvMenuViewTest {

    @Test
    public void menuListsItsRowsAndEnterClicksTheFocusedOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LiveTvMenuView menu = new LiveTvMenuView(activity);
        activity.setContentView(menu);
        final List<View> clicked = new ArrayList<>();
        menu.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked.add(v);
            }
        });

        TvReleaseList channel = new TvReleaseList();
        channel.setId(3);
        // The channel is given no play urls, which is why the source row is left out of the count
        // below.
        menu.setCurrentChannel(channel, 1, 1, true);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        // Nine configured entries; the source row needs more than one play url, so eight rows.
        ListView rows = menu.findViewById(R.id.menu_list_view);
        assertEquals(8, rows.getAdapter().getCount());
        ItemLiveMenu first = (ItemLiveMenu) rows.getChildAt(0);
        // The first row is the add-to-collection entry.
        assertEquals(activity.getString(R.string.tv_menu_add_collection), first.getText().toString());

        first.requestFocus();
        // Enter is dispatched through the menu, and the listener receives the focused row.
        menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(1, clicked.size());
        // The row's tag is a LiveMenuBean, whose type tells which entry was clicked; here it is 1.
        assertEquals(1, ((LiveMenuBean) clicked.get(0).getTag()).getType());
    }
}
