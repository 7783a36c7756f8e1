/*
 * Wipes the app's shared_prefs, files, databases and cache directories once, in a build whose
 * versionCode equals the clear_version resource. It then records that version in the "Clear"
 * preferences so later launches skip the wipe. checkAndClear decides whether to clear, and
 * clearDirs deletes the directories and writes the record only if all four were removed or were
 * already absent.
 */
package com.gartera.data.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.lordara.base.utils.AppUtils;
import com.lordara.base.utils.FileUtils;
import com.gartera.GarteraApplication;
import com.gartera.common.R;

import java.io.File;

/**
 * =====================================================================
 * <p>
 * 描述：清理工具类
 * =====================================================================
 */
public class ClearManager {

    /**
     * These paths are fixed when the class loads, so GarteraApplication.init() must already work
     * before this class is first used.
     */
    private static final String rootDir = FileUtils.getDataDir(GarteraApplication.init()) + File.separator;
    private static final String sharedPrefsDir = rootDir + "shared_prefs";
    private static final String filesDir = rootDir + "files";
    private static final String databasesDir = rootDir + "databases";
    private static final String cacheDir = rootDir + "cache";

    private static final String libwDir = rootDir + "libw";

    //清理版本
    private int clearVersion = -1;

    private Context context;
    private SharedPreferences prefs;

    public ClearManager() {
        context = GarteraApplication.init();
        prefs = context.getSharedPreferences("Clear", Context.MODE_PRIVATE);
        clearVersion = context.getResources().getInteger(R.integer.clear_version);
    }

    /**
     * 保存的清理版本与当前清理版本不同时清理数据目录；
     * 清理版本已配置且与app版本号不一致时跳过
     */
    public void checkAndClear() {
        boolean clear = false;
        int versionCode = AppUtils.getVersionCode(context);
        // A clear_version of -1 means none is configured, and nothing is cleared. When one is set,
        // clearing runs only in the build whose versionCode equals it; every other build returns
        // here untouched.
        if (clearVersion == -1 || versionCode != clearVersion) {
            Log.e("ClearManager", "version:" + versionCode);
            Log.e("ClearManager", "clearVersion:" + clearVersion);
            return;
        } else {
            // Example: with clear_version 42 in build 42, a stored value of 40 or none (-1)
            // triggers clearing, while a stored 42 means the wipe has already been done.
            int version = prefs.getInt("clearVersion", -1);
            clear = version != clearVersion;
            Log.e("ClearManager", "clear:" + clear);
        }
        if (clear) {
            //清理文件
            clearDirs();
        }
    }

    //用于清理文件夹
    private void clearDirs() {
        Log.e("ClearManager", "shared:" + sharedPrefsDir);
        Log.e("ClearManager", "files:" + filesDir);
        Log.e("ClearManager", "databases:" + databasesDir);
        Log.e("ClearManager", "cache:" + cacheDir);
        boolean shared = deleteDir(sharedPrefsDir);
        boolean files = deleteDir(filesDir);
        boolean databases = deleteDir(databasesDir);
        boolean cache = deleteDir(cacheDir);
        Log.e("ClearManager", "shared:" + shared);
        Log.e("ClearManager", "files:" + files);
        Log.e("ClearManager", "databases:" + databases);
        Log.e("ClearManager", "cache:" + cache);
        // If any directory fails, the record stays unset, so the whole clear is tried again on the
        // next check.
        if (shared && files && databases && cache) {
            prefs.edit().putInt("clearVersion", AppUtils.getVersionCode(context)).apply();
        }
    }

    /**
     * A missing directory counts as deleted, so an install without that directory still gets its
     * version recorded.
     */
    private boolean deleteDir(String path) {
        boolean deleted = true;
        File dir = new File(path);
        if (!dir.exists()) {
            deleted = true;
            Log.e("ClearManager", "file is not exists");
        } else {
            deleted = FileUtils.deleteDir(path);
        }
        return deleted;
    }


}
