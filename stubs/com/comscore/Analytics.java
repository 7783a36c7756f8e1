package com.comscore;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for comScore's Analytics, which no registry reached here serves: start and
 * foreground changes are written to the local log only and nothing leaves the device.
 */
public class Analytics {

    private static final String TAG = "comScore";
    private static final Configuration configuration = new Configuration();

    public static Configuration getConfiguration() {
        return configuration;
    }

    public static void start(Context context) {
        Log.d(TAG, "start, clients: " + configuration.getClients().size());
    }

    public static void notifyEnterForeground() {
        Log.d(TAG, "enter foreground");
    }

    public static void notifyExitForeground() {
        Log.d(TAG, "exit foreground");
    }
}
