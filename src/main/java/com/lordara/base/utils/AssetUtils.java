/*
 * Reads a whole asset from the APK into a UTF-8 string.
 */
package com.lordara.base.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class AssetUtils {

    private AssetUtils() {
    }

    /**
     * The asset's text as UTF-8; null when it can't be read.
     */
    public static String readText(Context context, String name) {
        // try-with-resources closes the asset stream on both success and failure.
        try (InputStream in = context.getAssets().open(name)) {
            // Reads the full asset into memory through FileUtils.readAll before decoding it.
            return new String(FileUtils.readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // An asset that is missing or can't be read gives null rather than an exception.
            return null;
        }
    }
}
