/*
 * Checks both ways into DebugKeyManager: key patterns registered with KeyPatternManager and fed
 * digit by digit, and handleDebugText, which takes a whole number string. A debug code must flip a
 * DebugConfig setting or post an OpenDebugEvent on the default EventBus, other digits must do
 * nothing, and release must remove the patterns. DebugConfig is a singleton, so each test first
 * sets or reads its state and then compares against that.
 */
package com.gartera.input.debug;

import android.app.Activity;
import android.view.KeyEvent;

import com.gartera.DataTestApplication;
import com.gartera.config.DebugConfig;
import com.gartera.event.OpenDebugEvent;
import com.lordara.base.keypattern.KeyPatternManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Runs under DataTestApplication instead of the app's own application class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DataTestApplication.class)
public class DebugKeyManagerTest {

    /**
     * Collects the events delivered to onEvent while the test is registered on EventBus.
     */
    private final List<OpenDebugEvent> opened = new ArrayList<>();

    @Subscribe
    public void onEvent(OpenDebugEvent event) {
        opened.add(event);
    }

    private static void type(Activity activity, String digits) {
        for (char c : digits.toCharArray()) {
            // Maps each digit to a key code by offset; for example, '4' gives KEYCODE_0 + 4, which
            // is KEYCODE_4.
            KeyPatternManager.INSTANCE.onKeyClick(activity, KeyEvent.KEYCODE_0 + (c - '0'));
        }
    }

    @Test
    public void typedVoiceCodeTurnsVoiceDebugOnUntilReleased() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DebugConfig config = DebugConfig.getInstance();
        config.setShellVoice(false);
        DebugKeyManager manager = new DebugKeyManager(activity);
        manager.registerPatterns();

        // A digit string that is not the voice code leaves the setting off.
        type(activity, "88880004");
        assertFalse(config.isShellVoice());
        type(activity, activity.getString(com.gartera.base.res.R.string.debug_key_voice));
        assertTrue(config.isShellVoice());

        config.setShellVoice(false);
        // After release the same code is typed again, and it must not switch the setting back on.
        manager.release();
        type(activity, activity.getString(com.gartera.base.res.R.string.debug_key_voice));
        assertFalse(config.isShellVoice());
    }

    @Test
    public void numberTextMatchingADebugCodeRunsItsAction() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DebugKeyManager manager = new DebugKeyManager(activity);
        DebugConfig config = DebugConfig.getInstance();
        // The starting value is kept because the action toggles the setting rather than setting it
        // to a fixed value.
        boolean keyTime = config.isDebugTvKeyTime();

        assertTrue(manager.handleDebugText(activity.getString(com.gartera.base.res.R.string.debug_key_live_key_stop)));
        assertEquals(!keyTime, config.isDebugTvKeyTime());

        // Registered only around this call, so exactly one event is counted and the subscriber
        // does not outlive the test.
        EventBus.getDefault().register(this);
        try {
            assertTrue(manager.handleDebugText(activity.getString(com.gartera.base.res.R.string.debug_key_live_tv)));
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(1, opened.size());

        // An ordinary channel number is no debug code.
        assertFalse(manager.handleDebugText("101"));
        assertEquals(!keyTime, config.isDebugTvKeyTime());
    }
}
