/*
 * Fires on U U D D L R L R 5. One long toast shows the version name and code from AppUtils, the
 * Android release and SDK level, and Build.MODEL.
 */
package com.lordara.base.keypattern.patterns;

import android.app.Activity;
import android.os.Build;
import android.widget.Toast;

import com.lordara.base.keypattern.KeyPattern;
import com.lordara.base.utils.AppUtils;

/**
 * Debug shortcut: shows the app version and the system it runs on.
 */
public class VersionInfoKeyPattern extends KeyPattern {

    public VersionInfoKeyPattern() {
        super("UUDDLRLR5");
    }

    @Override
    public void onMatch(Activity activity) {
        String text = "version: " + AppUtils.getVersionName(activity)
                + " (" + AppUtils.getVersionCode(activity) + ")"
                + "\nandroid: " + Build.VERSION.RELEASE + " (sdk " + Build.VERSION.SDK_INT + ")"
                + "\nmodel: " + Build.MODEL;
        Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
    }
}
