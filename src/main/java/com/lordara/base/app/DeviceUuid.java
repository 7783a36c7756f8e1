/*
 * Keeps a per-install identifier in two places: the file "uuid.txt" in the app files directory,
 * and the "id" key of the "app" preferences. The file is read first, and if it is missing or empty
 * the preference value is written back to it. A new value goes to both places, then is read back
 * through the same load path, and getUuid keeps the result in memory.
 */
package com.lordara.base.app;

import android.content.Context;
import android.text.TextUtils;

import com.lordara.base.utils.FileUtils;
import com.lordara.base.utils.SystemUtils;
import com.lordara.base.utils.prefs.Prefs;

import java.io.File;
import java.util.UUID;

public class DeviceUuid {
    private static String cachedUuid = null;

    /**
     * A new ID is created and stored only when neither the file nor the prefs hold one; it is
     * read back from storage once, then kept in memory.
     */
    public synchronized static String getUuid(Context context) {
        if (!TextUtils.isEmpty(cachedUuid)) {
            return cachedUuid;
        }
        cachedUuid = loadUuid(context);
        // Reloads after saving, so the returned value is whatever storage holds and not the
        // generated string directly.
        if (TextUtils.isEmpty(cachedUuid)) {
            saveUuid(context);
            cachedUuid = loadUuid(context);
        }
        return cachedUuid;
    }

    private static boolean saveUuid(Context context) {
        // Removing the four dashes turns the 36-character UUID string into 32 hex characters.
        String value = UUID.randomUUID().toString().replace("-", "");
        getStorage(context).putString("id", value);
        // The preference is written before the file, and only the file write's result is returned.
        return FileUtils.write("uuid.txt", value, context);
    }

    private static String loadUuid(Context context) {
        String value = null;
        final String path = context.getFilesDir() + File.separator + "uuid.txt";

        if (FileUtils.exists(path)) {
            value = FileUtils.read("uuid.txt", context);
        }

        if (TextUtils.isEmpty(value)) {
            // Falls back to the preference when the file is missing or empty, and restores the
            // file from it.
            value = getStorage(context).getString("id");
            if (!TextUtils.isEmpty(value)) {
                FileUtils.write("uuid.txt", value, context);
            }
        }

        return value;
    }

    private static Prefs getStorage(Context context) {
        return SystemUtils.getPrefsManager(context).getPrefs(context, "app", Context.MODE_MULTI_PROCESS, false);
    }
}
