/*
 * Key pattern that flips the key-stop debug flag in DebugConfig each time it matches, then shows
 * the new value in a long toast and logs it.
 */
package com.gartera.input.debug;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.lordara.base.keypattern.KeyPattern;
import com.gartera.config.DebugConfig;

/**
 * 按键控制是否停流截获
 */

public class LiveKeyStopPattern extends KeyPattern {

    public LiveKeyStopPattern(String pattern) {
        super(pattern);
    }

    @Override
    public void onMatch(Activity activity) {
        toggleDebug(activity);
    }

    //打开/关闭切台的debug
    public void toggleDebug(Context context) {
        DebugConfig debugConfig = DebugConfig.getInstance();
        debugConfig.setDebugTvKeyTime(!debugConfig.isDebugTvKeyTime());
        Toast.makeText(context, "key stop debug open is " + debugConfig.isDebugTvKeyTime(), Toast.LENGTH_LONG).show();
        Log.e("LiveKeyStopPattern", "" + debugConfig.isDebugTvKeyTime());
    }
}
