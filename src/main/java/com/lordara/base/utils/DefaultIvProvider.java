/*
 * Gives the install secret stored under "default_iv".
 */
package com.lordara.base.utils;

/**
 * A per-install random value (see InstallSecret).
 */
public final class DefaultIvProvider {

    private DefaultIvProvider() {
    }

    public static String get() {
        return InstallSecret.get("default_iv");
    }
}
