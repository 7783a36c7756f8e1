/*
 * Checks that a string is not blank and that the caller runs on the main thread.
 */
package com.lordara.base.utils;

import android.os.Looper;

public final class CheckUtils {

    private CheckUtils() {
    }

    /**
     * A url or path is valid when it holds something besides blanks.
     */
    public static boolean isValid(String s) {
        // trim removes the blanks first, so "  " is invalid while " a " is valid.
        return s != null && s.trim().length() > 0;
    }

    public static boolean isMainThread() {
        // A thread without a looper has a null myLooper and gives false.
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
