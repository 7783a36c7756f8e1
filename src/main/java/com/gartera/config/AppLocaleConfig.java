/*
 * Keeps app-wide settings gathered once, when the singleton is first built: a flag taken from a
 * system property, which of three settings packages are installed, a list selection index, and the
 * app language. The locale is cached in memory after the first lookup and saved through VodInfoSp
 * as a "language,country" string. setLocale updates both the cache and the stored string.
 * applyLocale pushes the current locale into the application's resource configuration, so a new
 * locale takes effect only when setLocale runs before applyLocale.
 */
package com.gartera.config;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lordara.base.debug.logger.Logger;
import com.lordara.base.utils.AppUtils;
import com.lordara.base.utils.PropertyUtils;
import com.gartera.GarteraApplication;
import com.gartera.res.ResourceIds;
import com.gartera.util2.VodInfoSp;

import java.util.Locale;

/**
 * 应用语言及设置配置
 */
public class AppLocaleConfig {

    private static AppLocaleConfig instance;

    private boolean canOut = true;
    private boolean settingsChecked = false;

    /**
     * -1 means no selection; hasSelectedIndex and resetSelectedIndex both depend on this sentinel.
     */
    private int selectedIndex = -1;
    private boolean enabled;
    private String bootTag;
    // 是否安装了对应的设置应用
    private boolean hasSettingsPackage = false;
    private boolean hasVooSettingsPackage = false;
    private boolean hasLinkinSettingsPackage = false;
    private Locale locale;

    private AppLocaleConfig() {
        init();
    }

    private void init() {
        Context context = GarteraApplication.init();
        Resources resources = context.getResources();
        String value = PropertyUtils.getProperty(resources.getString(ResourceIds.StringIds.is_can_out_key));
        // canOut stays true when the property is missing or differs from the expected value in
        // resources; only an exact match turns it off.
        canOut = value == null || !value.equals(resources.getString(ResourceIds.StringIds.is_can_out_value));

        hasSettingsPackage = AppUtils.isAppInstalled(context, "com.zalnotix.mos.setting");
        hasVooSettingsPackage = AppUtils.isAppInstalled(context, "com.gartera.mos.setting");
        hasLinkinSettingsPackage = AppUtils.isAppInstalled(context, "com.lordara.setting");

        Logger.d("VooConfig", toString());
    }

    /**
     * 取当前语言，保存格式为 "语言,国家"，未保存时使用系统默认语言
     */
    public Locale getLocale() {
        // Once resolved, the cached value wins, so later changes to the stored string are ignored
        // until setLocale replaces it.
        if (locale != null) {
            return locale;
        }
        String language = VodInfoSp.getInstance().getString("app_current_language", "");
        if (!TextUtils.isEmpty(language)) {
            String[] split = language.split(",");
            // A saved "fr,CA" gives Locale("fr","CA"); setLocale with an empty country saves
            // "fr,", split drops the trailing empty piece, and the value ends up in the one-part
            // branch.
            if (split.length > 1) {
                locale = new Locale(split[0], split[1]);
            } else {
                locale = new Locale(split[0], "");
            }
        } else {
            locale = Locale.getDefault();
        }
        return locale;
    }

    public static synchronized AppLocaleConfig getInstance() {
        if (instance == null) {
            instance = new AppLocaleConfig();
        }
        return instance;
    }

    public void resetSelectedIndex() {
        selectedIndex = -1;
    }

    public boolean hasSelectedIndex() {
        return selectedIndex != -1;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getBootTag() {
        return bootTag;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
        VodInfoSp.getInstance().putString("app_current_language", locale.getLanguage() + "," + locale.getCountry());
    }

    /**
     * 刷新语言
     */
    public void applyLocale() {
        Resources resources = GarteraApplication.init().getResources();
        Configuration config = resources.getConfiguration();
        // API 17 and later use setLocale; older releases assign the public locale field directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(getLocale());
        } else {
            config.locale = getLocale();
        }
        GarteraApplication.init().getResources().updateConfiguration(config, null);
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
