/*
 * Drives ChooseManager's round-robin over a list of URL beans and records each MultiSelectEvent it
 * posts on the default EventBus as an index/count string. The test stays registered only around
 * the calls whose events it expects. It then checks the wrap-around order, and that clear followed
 * by a new list starts again at the first item.
 */
package com.gartera.data.manager;

import com.gartera.bean.tv.TvUrlBean;
import com.gartera.event.MultiSelectEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChooseManagerTest {

    /**
     * Filled by onEvent for every posted event, and compared against the expected sequence only
     * after the test has unregistered.
     */
    private final List<String> selected = new ArrayList<>();

    @Subscribe
    public void onEvent(MultiSelectEvent event) {
        selected.add(event.index + "/" + event.count);
    }

    @Test
    public void cyclesThroughUrls() {
        ChooseManager manager = new ChooseManager();
        // With no URLs set yet, next() returns null rather than throwing.
        assertNull(manager.next());
        manager.setUrls(Arrays.asList(url("a"), url("b"), url("c")));

        EventBus.getDefault().register(this);
        try {
            assertEquals("a", manager.next().getValue());
            assertEquals("b", manager.next().getValue());
            assertEquals("c", manager.next().getValue());
            // The fourth call wraps back to index 0 of three, so the events read 0/3, 1/3, 2/3 and
            // then 0/3.
            assertEquals("a", manager.next().getValue());
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(Arrays.asList("0/3", "1/3", "2/3", "0/3"), selected);

        manager.clear();
        manager.setUrls(Arrays.asList(url("x"), url("y")));
        // After clear, the new two-item list starts at x rather than continuing from the old
        // position.
        assertEquals("x", manager.next().getValue());
    }

    private static TvUrlBean url(String value) {
        TvUrlBean bean = new TvUrlBean();
        bean.setValue(value);
        return bean;
    }
}
