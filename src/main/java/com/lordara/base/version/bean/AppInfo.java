/*
 * Reads the app's package name and installed version from the PackageManager once, at
 * construction.
 */
package com.lordara.base.version.bean;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The installed app as the update server sees it: package name and version.
 */
public class AppInfo {

    public final String packageName;
    public final int versionCode;
    public final String versionName;

    public AppInfo(Context context) {
        packageName = context.getPackageName();
        PackageInfo pi = null;
        try {
            pi = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // If the package lookup fails, versionCode falls back to 0 and versionName to null, so
        // UpdateChecker then treats any server code above 0 as newer.
        versionCode = pi != null ? pi.versionCode : 0;
        versionName = pi != null ? pi.versionName : null;
    }
}
