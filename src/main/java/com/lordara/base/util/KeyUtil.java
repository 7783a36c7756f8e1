/*
 * Gives the install secret stored under "util_key", so every call on one install returns the same
 * value.
 */
package com.lordara.base.util;

import com.lordara.base.utils.InstallSecret;

public final class KeyUtil {

    private KeyUtil() {
    }

    /**
     * A per-install random value (see InstallSecret).
     */
    public static String getKey() {
        return InstallSecret.get("util_key");
    }
}
