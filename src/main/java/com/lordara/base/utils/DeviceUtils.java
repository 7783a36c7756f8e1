/*
 * Reads device facts from Build fields and from system properties through PropertyUtils.
 */
package com.lordara.base.utils;

import android.content.Context;
import android.os.Build;

public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getVendorId(Context context) {
        return Build.MANUFACTURER;
    }

    /**
     * The chip id property where the device sets one, else the hardware name.
     */
    public static String getChipId(Context context) {
        // PropertyUtils gives the default when the property is unset or empty, so an unset chip id
        // becomes Build.HARDWARE.
        return PropertyUtils.get("ro.boot.chipid", Build.HARDWARE);
    }

    public static String getOs() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public static String getDevice() {
        return Build.DEVICE;
    }

    public static boolean isYunOs() {
        // getProperty gives "" rather than null when the property is unset, so only a set,
        // non-empty value makes this true.
        return !PropertyUtils.getProperty("ro.yunos.version").isEmpty();
    }
}
