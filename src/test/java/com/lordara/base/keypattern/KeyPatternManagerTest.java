/*
 * Tests the singleton KeyPatternManager, which takes key codes through onKeyClick and calls
 * onMatch on a registered KeyPattern once its sequence is typed. CountingPattern only counts
 * matches, and type feeds key codes with a null activity. Because the manager is a shared
 * INSTANCE, tearDown unregisters both patterns after every test, so one test's patterns never fire
 * in another.
 */
package com.lordara.base.keypattern;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.KeyEvent;

import org.junit.After;
import org.junit.Test;

public class KeyPatternManagerTest {

    private final KeyPatternManager manager = KeyPatternManager.INSTANCE;
    private CountingPattern first;
    private CountingPattern second;

    private static class CountingPattern extends KeyPattern {
        /**
         * Number of onMatch calls; the tests compare it to the matches they expect.
         */
        int hits;

        CountingPattern(String pattern) {
            super(pattern);
        }

        @Override
        public void onMatch(Activity activity) {
            hits++;
        }
    }

    private void type(int... keyCodes) {
        for (int keyCode : keyCodes) {
            // A null activity is passed; CountingPattern ignores it, so matching works here
            // without an activity.
            manager.onKeyClick(null, keyCode);
        }
    }

    @After
    public void tearDown() {
        manager.unregister(first);
        manager.unregister(second);
    }

    @Test
    public void typedSequenceFiresAndWrongOneDoesNot() {
        // In pattern strings, digits stand for the number keys and U for DPAD_UP, as the keys
        // typed below show.
        first = new CountingPattern("1U2");
        manager.register(first);

        // 1, UP, 3 has the wrong last key, so it gives no match.
        type(KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_3);
        // A key a pattern can't hold breaks the sequence.
        type(KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_2);
        assertEquals(0, first.hits);

        // Keys typed before the pattern don't matter.
        type(KeyEvent.KEYCODE_9, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_2);
        // The leading 9 is skipped and the last three keys match, for exactly one hit.
        assertEquals(1, first.hits);
    }

    @Test
    public void registeringTheSamePatternAgainReplacesTheEarlierOne() {
        // Each activity creation registers fresh instances of the same patterns.
        first = new CountingPattern("77");
        second = new CountingPattern("77");
        manager.register(first);
        manager.register(second);

        type(KeyEvent.KEYCODE_7, KeyEvent.KEYCODE_7);

        // Only the later registration counts the match; the earlier one, with the same pattern
        // string, has been dropped.
        assertEquals(0, first.hits);
        assertEquals(1, second.hits);
    }
}
