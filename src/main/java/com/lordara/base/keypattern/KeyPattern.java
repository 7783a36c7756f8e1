/*
 * Base class for a remote-control key sequence and its action. A subclass passes the pattern to
 * the constructor and handles onMatch. keyChar turns key codes into the same characters, so
 * KeyPatternManager can compare typed keys with patterns.
 */
package com.lordara.base.keypattern;

import android.app.Activity;
import android.view.KeyEvent;

/**
 * A key sequence typed on the remote. The pattern is written one character per key: digits for
 * the number keys, U D L R for the d-pad and C for its centre (OK).
 */
public abstract class KeyPattern {

    private final String pattern;

    public KeyPattern(String pattern) {
        // A null pattern becomes "", which KeyPatternManager.register skips.
        this.pattern = pattern == null ? "" : pattern;
    }

    public String getPattern() {
        return pattern;
    }

    /**
     * Called on the main thread when the keys typed last spell the pattern.
     */
    public abstract void onMatch(Activity activity);

    /**
     * The pattern character of a key code; 0 for keys a pattern can't hold.
     */
    static char keyChar(int keyCode) {
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            // The offset from KEYCODE_0 is the digit, so KEYCODE_7 gives '0' + 7 = '7'.
            return (char) ('0' + keyCode - KeyEvent.KEYCODE_0);
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                return 'U';
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return 'D';
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return 'L';
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return 'R';
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                return 'C';
            default:
                // 0 never appears in a pattern, so callers take it to mean "no pattern key".
                return 0;
        }
    }
}
