/*
 * Fires on U U D D L R L R 2, sets AppConfig's log flag to true and confirms with a toast; nothing
 * in this class sets the flag back to false.
 */
package com.lordara.base.keypattern.patterns;

import android.app.Activity;
import android.widget.Toast;

import com.lordara.base.keypattern.KeyPattern;
import com.lordara.base.utils.AppConfig;

/**
 * Debug shortcut: turns debug logging on for this run.
 */
public class DebugModeKeyPattern extends KeyPattern {

    public DebugModeKeyPattern() {
        super("UUDDLRLR2");
    }

    @Override
    public void onMatch(Activity activity) {
        AppConfig.setLogEnabled(true);
        Toast.makeText(activity, "debug log on", Toast.LENGTH_LONG).show();
    }
}
