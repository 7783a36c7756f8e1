/*
 * Reads the hardware serial number. It tries the system property first and Build.SERIAL second,
 * and turns the platform's "unknown" placeholder into "".
 */
package com.lordara.base.device;

import android.content.Context;
import android.os.Build;

import com.lordara.base.utils.PropertyUtils;

public final class SnUtils {

    private SnUtils() {
    }

    /**
     * The box serial number from the system properties, else Build.SERIAL; "" when neither is known.
     */
    @SuppressWarnings("deprecation")
    public static String getSn(Context context) {
        String sn = PropertyUtils.get("ro.serialno", null);
        if (sn == null) {
            sn = Build.SERIAL;
        }
        return sn == null || Build.UNKNOWN.equals(sn) ? "" : sn;
    }
}
