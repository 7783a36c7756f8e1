/*
 * String null-or-empty check plus the install secret stored under "alt_key".
 */
package com.lordara.base.utils;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        // No trim: " " is not empty.
        return s == null || s.length() == 0;
    }

    /**
     * A per-install random value (see InstallSecret).
     */
    public static String getAltKey() {
        return InstallSecret.get("alt_key");
    }
}
