/*
 * Static helpers over PackageManager and ActivityManager. A private getPackageInfo turns an
 * unknown package into null, and the public queries turn that null into their own fallback: -1, ""
 * or false. Other helpers check whether a package is in the foreground, start the system installer
 * for an APK file, hash an APK's first signing certificate through HashUtils, and show a short
 * Toast.
 */
package com.lordara.base.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;
import java.util.List;

public final class AppUtils {

    private AppUtils() {
    }

    public static int getVersionCode(Context context) {
        return getVersionCode(context, context.getPackageName());
    }

    /**
     * -1 when the package is not installed.
     */
    public static int getVersionCode(Context context, String pkg) {
        PackageInfo info = getPackageInfo(context, pkg, 0);
        // Reads the int versionCode field; a missing package gives -1, so a caller can tell it
        // apart from any installed version.
        return info == null ? -1 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context, context.getPackageName(), 0);
        // "" for a missing package, so callers never get null from this path.
        return info == null ? "" : info.versionName;
    }

    public static boolean isAppInstalled(Context context, String pkg) {
        return getPackageInfo(context, pkg, 0) != null;
    }

    /**
     * True when a process of the package is the foreground one.
     */
    public static boolean isAppForeground(Context context, String pkg) {
        // A null service or a null process list both end in false rather than an exception.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes =
                am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // A process counts only when it has foreground importance and one of the packages it
            // hosts matches; a pkgList that is null is skipped.
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && process.pkgList != null) {
                for (String name : process.pkgList) {
                    if (name.equals(pkg)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static void installApk(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        // NEW_TASK lets a non-Activity context, such as the application, start the installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * MD5 (hex) of the first signing certificate of an APK file; null when it can't be read.
     */
    @SuppressWarnings("deprecation")
    public static String getApkSignature(Context context, String apkPath) {
        PackageInfo info = context.getPackageManager()
                .getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        // Null when the archive can't be parsed or carries no signatures, so callers must check
        // for null before comparing.
        if (info == null || info.signatures == null || info.signatures.length == 0) {
            return null;
        }
        Signature signature = info.signatures[0];
        // Hashes the certificate bytes of the first signer only, as lower-case MD5 hex through
        // HashUtils.
        return HashUtils.hash(signature.toByteArray());
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    private static PackageInfo getPackageInfo(Context context, String pkg, int flags) {
        try {
            // NameNotFoundException is the only failure turned into null; the other helpers treat
            // null as meaning not installed.
            return context.getPackageManager().getPackageInfo(pkg, flags);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
