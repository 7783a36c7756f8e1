package com.umeng.analytics.dplus;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for Umeng's UMADplus (dplus event tracking), which the served Umeng analytics 6.0.1
 * jar lacks: events are written to the local log only and never leave the device.
 */
public class UMADplus {

    private static final String TAG = "UMADplus";

    public static void track(Context context, String eventName, Map<String, Object> properties) {
        Log.d(TAG, "track " + eventName + " " + properties);
    }
}
