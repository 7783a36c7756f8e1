/*
 * Holds one shared cache directory and, on init, trims it to a byte budget by deleting the least
 * recently modified files first.
 */
package com.lordara.base.cache;

import android.content.Context;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

public class CacheManager {

    private static final CacheManager INSTANCE = new CacheManager();

    private File dir;

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    /**
     * Creates the cache dir and, when it holds more than maxSize bytes, deletes its oldest files.
     */
    public synchronized void init(Context context, CacheConfig config) {
        dir = new File(context.getCacheDir(), config.dirName);
        dir.mkdirs();
        // Null when the directory could not be made or listed; nothing is trimmed then.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File file : files) {
            total += file.length();
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        // Stops as soon as the total fits: with maxSize 100 and files of 60, 50 and 40 bytes,
        // oldest first, only the 60-byte file goes, leaving 90. A failed delete leaves the total
        // as it was, and the loop moves on.
        for (int i = 0; i < files.length && total > config.maxSize; i++) {
            long length = files[i].length();
            if (files[i].delete()) {
                total -= length;
            }
        }
    }
}
