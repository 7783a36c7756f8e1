/*
 * Fires on U U D D L R L R 4. One long toast shows whether NetworkUtils sees a connection, plus
 * the Ethernet and Wi-Fi MACs, all read from the activity when the pattern matches.
 */
package com.lordara.base.keypattern.patterns;

import android.app.Activity;
import android.widget.Toast;

import com.lordara.base.keypattern.KeyPattern;
import com.lordara.base.utils.NetworkUtils;

/**
 * Debug shortcut: shows whether the network is up and the MAC addresses.
 */
public class NetworkInfoKeyPattern extends KeyPattern {

    public NetworkInfoKeyPattern() {
        super("UUDDLRLR4");
    }

    @Override
    public void onMatch(Activity activity) {
        String text = "connected: " + NetworkUtils.isConnected(activity)
                + "\neth mac: " + NetworkUtils.getMac(activity)
                + "\nwifi mac: " + NetworkUtils.getWifiMac(activity);
        Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
    }
}
