/*
 * Reports connectivity from ConnectivityManager and reads interface MAC addresses from sysfs.
 */
package com.lordara.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public final class NetworkUtils {

    private NetworkUtils() {
    }

    @SuppressWarnings("deprecation")
    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network both give false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * MAC address of the ethernet interface, "" when there is none.
     */
    public static String getMac(Context context) {
        return readMac("eth0");
    }

    public static String getWifiMac(Context context) {
        return readMac("wlan0");
    }

    private static String readMac(String iface) {
        // Each interface exposes its MAC as a one-line text file under /sys/class/net.
        try (BufferedReader reader = new BufferedReader(new FileReader("/sys/class/net/" + iface + "/address"))) {
            String line = reader.readLine();
            // An empty file gives "", and trim removes the trailing newline.
            return line == null ? "" : line.trim();
        } catch (IOException e) {
            // A missing interface or an unreadable file also gives "", never null.
            return "";
        }
    }
}
