/*
 * Stores Java-serialized objects as files under an object_cache folder, using the key as the file
 * name. putObject creates the folder on first use; the read and remove methods expect it to be
 * there already. getIv only gives an install secret and touches no file.
 */
package com.lordara.base.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Serializable objects kept under a key, one file per key in the app's files dir.
 */
public final class ObjectCacheUtils {

    private static final String DIR = "object_cache";

    private ObjectCacheUtils() {
    }

    public static Object getObject(Context context, String key) throws IOException, ClassNotFoundException {
        // A missing key surfaces as FileNotFoundException, which is an IOException the caller must
        // handle.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file(context, key)))) {
            return in.readObject();
        }
    }

    public static void putObject(Context context, String key, Object value) throws IOException {
        File file = file(context, key);
        File dir = file.getParentFile();
        // The folder is created lazily, only on write; the write fails if the folder can't be
        // made.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("can't create " + dir);
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            // The value and everything it references must be Serializable, or writeObject throws
            // NotSerializableException.
            out.writeObject(value);
        }
    }

    public static void removeObject(Context context, String key) {
        // The result of delete is ignored, so removing a key that does not exist does nothing.
        file(context, key).delete();
    }

    public static boolean exists(Context context, String key) {
        return file(context, key).isFile();
    }

    /**
     * A per-install random value (see InstallSecret).
     */
    public static String getIv() {
        // Gives the install secret stored under "cache_iv".
        return InstallSecret.get("cache_iv");
    }

    private static File file(Context context, String key) {
        return new File(new File(context.getFilesDir(), DIR), key);
    }
}
