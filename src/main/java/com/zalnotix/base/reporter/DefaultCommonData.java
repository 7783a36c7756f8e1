/*
 * Gathers device and app facts once, at construction, into a map under fixed keys. The yunos flag
 * is stored as the text 是 or 否, the version code as a string, and the SDK level as an Integer.
 */
package com.zalnotix.base.reporter;

import android.content.Context;
import android.os.Build;

import com.lordara.base.utils.AppUtils;
import com.lordara.base.utils.DeviceUtils;
import com.lordara.base.utils.NetworkUtils;

import java.util.HashMap;

class DefaultCommonData {

    /**
     * The map is final but still mutable, so any holder can add or replace entries.
     */
    public final HashMap<String, Object> data;

    public DefaultCommonData(Context context) {
        data = new HashMap<>(8);
        data.put("chipid", DeviceUtils.getChipId(context));
        data.put("model", DeviceUtils.getModel());
        data.put("vendorid", DeviceUtils.getVendorId(context));
        data.put("mac", NetworkUtils.getMac(context));
        data.put("wifimac", NetworkUtils.getWifiMac(context));
        data.put("device", DeviceUtils.getDevice());
        data.put("yunos", DeviceUtils.isYunOs() ? "是" : "否");
        data.put("version", String.valueOf(AppUtils.getVersionCode(context, context.getPackageName())));
        data.put("sdk", Build.VERSION.SDK_INT);
    }
}
