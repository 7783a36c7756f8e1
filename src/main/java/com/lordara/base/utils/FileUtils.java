/*
 * Small file helpers. write and read use UTF-8 text under the files dir. deleteDir recurses
 * depth-first, and readAll drains any stream, which AssetUtils and ProcessUtils use too. Each
 * failure is turned into false or null instead of an exception.
 */
package com.lordara.base.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Names given to write and read are relative to the app's files dir.
 */
public final class FileUtils {

    private FileUtils() {
    }

    public static boolean write(String name, String value, Context context) {
        // FileOutputStream truncates an existing file, so each write replaces the whole content.
        try (OutputStream out = new FileOutputStream(new File(context.getFilesDir(), name))) {
            // A null value throws NullPointerException; only IOException is caught below.
            out.write(value.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * null when the file can't be read.
     */
    public static String read(String name, Context context) {
        try (InputStream in = new FileInputStream(new File(context.getFilesDir(), name))) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean exists(String path) {
        // A null path gives false instead of throwing.
        return path != null && new File(path).exists();
    }

    /**
     * The app's data dir, e.g. /data/data/&lt;package&gt;.
     */
    public static String getDataDir(Context context) {
        return context.getApplicationInfo().dataDir;
    }

    /**
     * Deletes a file or a directory with its content. True when nothing is left.
     */
    public static boolean deleteDir(String path) {
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        // listFiles gives null for a plain file or a directory that can't be listed, which ends
        // the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // The child's result is not used; the final check on the parent decides success.
                delete(child);
            }
        }
        // The !exists test makes a path that never existed, or was already removed, count as
        // deleted.
        return file.delete() || !file.exists();
    }

    static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        // Reads until read returns -1, so the stream must reach its end; the caller closes it.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
