/*
 * Finds the current process name. It first asks ActivityManager for the process matching its own
 * pid, and falls back to reading /proc/self/cmdline. It gives null only when both ways fail.
 */
package com.lordara.base.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

public final class ProcessUtils {

    private ProcessUtils() {
    }

    /**
     * Name of the calling process; null when it can't be found.
     */
    public static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes =
                am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            // Matches on this process's pid; no match leads to the cmdline fallback.
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == pid) {
                    return process.processName;
                }
            }
        }
        // The fallback works even when ActivityManager lists no processes.
        try (InputStream in = new FileInputStream("/proc/self/cmdline")) {
            String name = new String(FileUtils.readAll(in), StandardCharsets.UTF_8);
            // Arguments in cmdline end with NUL bytes, so "com.app:remote\0" gives
            // "com.app:remote".
            int end = name.indexOf('\0');
            return (end >= 0 ? name.substring(0, end) : name).trim();
        } catch (IOException e) {
            // A cmdline that can't be read gives null.
            return null;
        }
    }
}
