/*
 * Reads three debug switches from system properties on first use and caches them in a synchronized
 * singleton. For each switch, string resources hold the property key and the value that turns it
 * on, and loadFromResources compares the two. Setters can change the shell-voice and key-time
 * flags at runtime, while the image-path flag stays as loaded.
 */
package com.gartera.config;

import android.content.res.Resources;

import com.google.gson.Gson;
import com.lordara.base.debug.logger.Logger;
import com.lordara.base.utils.PropertyUtils;
import com.gartera.GarteraApplication;
import com.gartera.res.ResourceIds;

/**
 * 调试配置
 */
public class DebugConfig {

    private static DebugConfig instance;

    private boolean shellVoice = false;

    // 是否显示图片路径
    private boolean showImagePath = false;

    private boolean debugTvKeyTime = false;

    private DebugConfig() {
        loadFromResources();
    }

    public static synchronized DebugConfig getInstance() {
        if (instance == null) {
            instance = new DebugConfig();
        }
        return instance;
    }

    /**
     * 各开关仅在属性值与资源中的预期值一致时开启
     */
    private void loadFromResources() {
        Resources resources = GarteraApplication.init().getResources();

        String value = PropertyUtils.getProperty(resources.getString(ResourceIds.StringIds.shell_voice_key));
        // A missing property gives false; a present value turns the switch on only if it equals
        // the resource value exactly, case included.
        shellVoice = value != null && value.equals(resources.getString(ResourceIds.StringIds.shell_voice_value));

        value = PropertyUtils.getProperty(resources.getString(ResourceIds.StringIds.is_show_image_path_key));
        showImagePath = value != null && value.equals(resources.getString(ResourceIds.StringIds.is_show_image_path_value));

        value = PropertyUtils.getProperty(resources.getString(ResourceIds.StringIds.debug_tv_key_time_key));
        debugTvKeyTime = value != null && value.equals(resources.getString(ResourceIds.StringIds.debug_tv_key_time_value));

        // Logs the resulting flags as JSON so the debug setup in effect shows up in the log.
        Logger.d("VooConfig", toString());
    }


    public boolean isDebugTvKeyTime() {
        return debugTvKeyTime;
    }

    public void setDebugTvKeyTime(boolean debugTvKeyTime) {
        this.debugTvKeyTime = debugTvKeyTime;
    }

    public boolean isShowImagePath() {
        return showImagePath;
    }

    public boolean isShellVoice() {
        return shellVoice;
    }

    public void setShellVoice(boolean shellVoice) {
        this.shellVoice = shellVoice;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
