/*
 * Sends Firebase Analytics events for app open, live open and channel open. init must run first
 * because every log method uses the FirebaseAnalytics instance it stores. report forwards only
 * UdpTvChannel reports, as openChannel events.
 */
package com.gartera.util.report;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.gartera.bean.report.BaseUdpReport;
import com.gartera.bean.report.UdpTvChannel;

public class FirebaseReporter {

    private FirebaseAnalytics mFirebaseAnalytics;

    public void report(BaseUdpReport report) {
        // Any other report subclass is ignored here.
        if (report instanceof UdpTvChannel) {
            logChannel((UdpTvChannel) report);
        }
    }

    public void init(Context context) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * 打开APP
     */
    public void logAppOpen() {
        Bundle params = new Bundle();
        params.putString("openApp", "openApp");
        // APP_OPEN is Firebase's predefined event name; the openApp parameter carries no data
        // beyond its presence.
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.APP_OPEN, params);
    }

    /**
     * 打开直播
     */
    public void logOpenLive() {
        Bundle params = new Bundle();
        params.putString("openLive", "openLive");
        mFirebaseAnalytics.logEvent("openLive", params);
    }

    /**
     * 打开直播频道
     */
    private void logChannel(UdpTvChannel udpTvChannel) {
        Bundle params = new Bundle();
        // Concatenating with an empty string turns each value into text, and a null becomes the
        // text null instead of being omitted.
        params.putString("source", udpTvChannel.getSource() + "");
        params.putString("channelTypeId", udpTvChannel.getTypeId() + "");
        params.putString("channelTypeName", udpTvChannel.getTypeName());
        params.putString("channelId", udpTvChannel.getChannelId() + "");
        params.putString("channelName", udpTvChannel.getChannelName());
        mFirebaseAnalytics.logEvent("openChannel", params);
    }

}
