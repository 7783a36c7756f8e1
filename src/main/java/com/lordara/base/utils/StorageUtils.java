/*
 * Checks free space with StatFs and whether external storage is mounted.
 */
package com.lordara.base.utils;

import android.os.Environment;
import android.os.StatFs;

public final class StorageUtils {

    private StorageUtils() {
    }

    /**
     * Free bytes on the volume holding path; 0 when it can't be read.
     */
    public static long getAvailableSize(String path) {
        try {
            // StatFs throws IllegalArgumentException for a path it can't stat, and that case gives
            // 0.
            return new StatFs(path).getAvailableBytes();
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    public static boolean hasEnoughSpace(String path, long needSize) {
        // A read error gives 0 bytes available, so any positive needSize then fails, while a
        // needSize of 0 always passes.
        return getAvailableSize(path) >= needSize;
    }

    public static boolean isExternalStorageAvailable() {
        // Only the exact MEDIA_MOUNTED state counts; a read-only mount gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
