/*
 * Gives the install secret stored under "primary_key".
 */
package com.lordara.base.utils;

/**
 * A per-install random value (see InstallSecret).
 */
public final class PrimaryKeyProvider {

    private PrimaryKeyProvider() {
    }

    public static String get() {
        return InstallSecret.get("primary_key");
    }
}
