/*
 * Turns debug commands on. registerPatterns registers a key pattern built from a string resource
 * with KeyPatternManager, and release unregisters it and drops the context. handleDebugText
 * matches typed text against three resource strings. A match toggles the key-stop debug flag,
 * switches voice debugging on, or posts OpenDebugEvent on the default EventBus.
 */
package com.gartera.input.debug;

import android.content.Context;
import android.content.res.Resources;

import com.lordara.base.keypattern.KeyPatternManager;
import com.gartera.base.res.R;
import com.gartera.event.OpenDebugEvent;

import de.greenrobot.event.EventBus;

public class DebugKeyManager {


    private Context context;
    private Resources resources;

    private VoiceDebugPattern voicePattern;

    public DebugKeyManager(Context context) {
        this.context = context;
        resources = this.context.getResources();
    }

    private void logFilterText(String text) {
    }

    /**
     * After release the context is null, so registerPatterns does nothing and a second release
     * skips unregistering.
     */
    public void release() {
        if (context != null) {
            KeyPatternManager.INSTANCE.unregister(voicePattern);
        }
        context = null;
    }


    public void registerPatterns() {
        if (context != null) {
            voicePattern = new VoiceDebugPattern(context.getString(R.string.debug_key_voice));
            KeyPatternManager.INSTANCE.register(voicePattern);

        }
    }

    /**
     * Returns true only when the text equals one of the three debug strings; null or any other
     * text changes nothing. The patterns built here with an empty pattern are used only for their
     * actions and are never registered.
     */
    public boolean handleDebugText(String filterText) {
        logFilterText("filterText:" + filterText);

        boolean isDebug = false;

        if (filterText != null) {
            if (filterText.equals(resources.getString(R.string.debug_key_live_key_stop))) {
                LiveKeyStopPattern liveKeyStopPattern = new LiveKeyStopPattern("");
                liveKeyStopPattern.toggleDebug(context);
                isDebug = true;
            } else if (filterText.equals(resources.getString(R.string.debug_key_voice))) {
                VoiceDebugPattern voiceDebugPattern = new VoiceDebugPattern("");
                voiceDebugPattern.enableVoiceDebug(context);
                isDebug = true;
            } else if (filterText.equals(resources.getString(R.string.debug_key_live_tv))) {
                EventBus.getDefault().post(new OpenDebugEvent());

                isDebug = true;
            }


        }
        return isDebug;
    }


}
