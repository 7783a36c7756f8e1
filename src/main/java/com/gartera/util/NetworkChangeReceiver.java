/*
 * Turns the system connectivity broadcast into a NetworkChangeEvent on the default EventBus that
 * carries whether the active network is connected.
 */
package com.gartera.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.gartera.event.NetworkChangeEvent;

import de.greenrobot.event.EventBus;

/**
 * Posts NetworkChangeEvent on every connectivity change, for the screens that wait for it.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    public static void register(Context context) {
        // Registers a new instance each time, so every call adds one more receiver and one more
        // posted event per change.
        context.registerReceiver(new NetworkChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No manager or no active network counts as disconnected, so the event carries false
        // instead of the receiver failing.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        EventBus.getDefault().post(new NetworkChangeEvent(info != null && info.isConnected()));
    }
}
