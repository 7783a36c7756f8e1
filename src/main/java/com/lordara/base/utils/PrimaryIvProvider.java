/*
 * Gives the install secret stored under "primary_iv".
 */
package com.lordara.base.utils;

/**
 * A per-install random value (see InstallSecret).
 */
public final class PrimaryIvProvider {

    private PrimaryIvProvider() {
    }

    public static String get() {
        return InstallSecret.get("primary_iv");
    }
}
