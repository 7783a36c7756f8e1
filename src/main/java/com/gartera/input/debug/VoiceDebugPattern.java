/*
 * Key pattern that switches shell voice debugging on in DebugConfig when matched and confirms it
 * with a long toast.
 */
package com.gartera.input.debug;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.lordara.base.keypattern.KeyPattern;
import com.gartera.config.DebugConfig;

public class VoiceDebugPattern extends KeyPattern {
    public VoiceDebugPattern(String pattern) {
        super(pattern);
    }

    @Override
    public void onMatch(Activity activity) {
        enableVoiceDebug(activity);

    }

    /**
     * 语音调试开关
     */
    public void enableVoiceDebug(Context context) {
        DebugConfig debugConfig = DebugConfig.getInstance();
        debugConfig.setShellVoice(true);

        Toast.makeText(context, "voice debug open", Toast.LENGTH_LONG).show();
    }
}
