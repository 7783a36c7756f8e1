/*
 * Gives one place to read the box's serial number, app version name, Ethernet and Wi-Fi MACs and
 * model. Every value is read at the moment of the call; only the SN passed to setSn is kept. With
 * no application context, the SN and the version name come back as "".
 */
package com.lordara.base.device;

import android.content.Context;

import com.lordara.base.utils.AppContext;
import com.lordara.base.utils.AppUtils;
import com.lordara.base.utils.DeviceUtils;
import com.lordara.base.utils.NetworkUtils;

/**
 * Facts about this box and app, read from the running application.
 */
public class DeviceInfo {

    private static final DeviceInfo INSTANCE = new DeviceInfo();
    /**
     * Static, so every caller shares it; volatile so a value set on one thread is seen by getSn on
     * another.
     */
    private static volatile String sn;

    public static DeviceInfo getInstance() {
        return INSTANCE;
    }

    /**
     * The SN the app got from its account; until it is set, the box's own SN.
     */
    public static void setSn(String value) {
        sn = value;
    }

    public String getSn() {
        // Read once into a local so a concurrent setSn can't change the value between the empty
        // check and the return. Null or "" falls back to the box SN.
        String value = sn;
        if (value == null || value.isEmpty()) {
            Context context = AppContext.get();
            value = context == null ? "" : SnUtils.getSn(context);
        }
        return value;
    }

    public String getVersionName() {
        Context context = AppContext.get();
        return context == null ? "" : AppUtils.getVersionName(context);
    }

    public String getEthMac() {
        return NetworkUtils.getMac(AppContext.get());
    }

    public String getWifiMac() {
        return NetworkUtils.getWifiMac(AppContext.get());
    }

    public String getModel() {
        return DeviceUtils.getModel();
    }
}
