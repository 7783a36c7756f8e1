/*
 * Gives the install secret stored under "alt_iv", the same value on every call within an install.
 */
package com.lordara.base.utils;

/**
 * A per-install random value (see InstallSecret).
 */
public final class AltIvProvider {

    private AltIvProvider() {
    }

    public static String get() {
        return InstallSecret.get("alt_iv");
    }
}
