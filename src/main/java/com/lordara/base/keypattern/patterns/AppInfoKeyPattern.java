/*
 * Fires on U U D D L R L R followed by the 1 key and puts the result in one long toast. The SN
 * comes from DeviceInfo, so it is the value given to setSn once that has been called.
 */
package com.lordara.base.keypattern.patterns;

import android.app.Activity;
import android.widget.Toast;

import com.lordara.base.device.DeviceInfo;
import com.lordara.base.keypattern.KeyPattern;
import com.lordara.base.utils.ProcessUtils;
import com.lordara.base.utils.SystemUtils;

/**
 * Debug shortcut: shows the package, process, SN and build type.
 */
public class AppInfoKeyPattern extends KeyPattern {

    public AppInfoKeyPattern() {
        super("UUDDLRLR1");
    }

    @Override
    public void onMatch(Activity activity) {
        String text = "package: " + activity.getPackageName()
                + "\nprocess: " + ProcessUtils.getProcessName(activity)
                + "\nsn: " + DeviceInfo.getInstance().getSn()
                + "\ndebuggable: " + SystemUtils.isDebuggable(activity);
        Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
    }
}
