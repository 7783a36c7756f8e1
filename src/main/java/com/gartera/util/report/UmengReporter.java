/*
 * Turns each report into a Umeng event: actionId selects the concrete report class, an event name
 * and a property map, which UMADplus.track sends with the application returned by
 * GarteraApplication.init(), followed by a debug log line. onResume and onPause forward the page
 * lifecycle to MobclickAgent.
 */
package com.gartera.util.report;

import android.content.Context;

import com.lordara.base.debug.logger.Logger;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.dplus.UMADplus;
import com.gartera.GarteraApplication;
import com.gartera.bean.report.BaseUdpReport;
import com.gartera.bean.report.UdpTvChannel;
import com.gartera.bean.report.UdpTvClose;
import com.gartera.bean.report.UdpTvCollection;
import com.gartera.bean.report.UdpTvOpen;
import com.gartera.util2.DictUtil;

import java.util.HashMap;

public class UmengReporter {

    public void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    public void report(BaseUdpReport udpReport) {
        // Each case casts to a fixed subclass, so a report whose actionId does not match its class
        // throws ClassCastException: 1 is UdpTvOpen, 2 UdpTvChannel, 3 UdpTvCollection and 4
        // UdpTvClose.
        int actionId = udpReport.actionId();
        String propertyName = "";
        // Raw map: case 1 stores Strings, but most other values go in as the getters return them,
        // unconverted.
        HashMap property = new HashMap<>();

        switch (actionId) {
            case 1:
                UdpTvOpen udpTvOpen = (UdpTvOpen) udpReport;

                property.put("User ID", String.valueOf(udpTvOpen.getUserId()));
                property.put("versions", String.valueOf(udpTvOpen.getApkVersion()));
                property.put("Eth MAC", udpTvOpen.getEthMac());
                property.put("Wifi MAC", udpTvOpen.getWifiMac());
                property.put("model", String.valueOf(udpTvOpen.getModel()));
                property.put("system version", udpTvOpen.getModelVersion());

                propertyName = "启动直播";
                break;
            case 2:
                Logger.log("UDPPlus", "UDPPlus----" + DictUtil.getDictValue("dictUdpLivePlaySrc", "1"));
                UdpTvChannel udpTvChannel = (UdpTvChannel) udpReport;
                property.put("Channel name", udpTvChannel.getChannelName());
                property.put("Channel number", String.valueOf(udpTvChannel.getChannelNumber()));
                property.put("Sort", udpTvChannel.getSort());
                // The numeric source is translated to a display value through the
                // dictUdpLivePlaySrc dictionary, keyed by its string form; the log line above only
                // prints the entry for key 1.
                property.put("Source", DictUtil.getDictValue("dictUdpLivePlaySrc",
                        String.valueOf(udpTvChannel.getSource())));
                property.put("Last channel name", udpTvChannel.getLastChannelName());
                property.put("Last channel number", udpTvChannel.getLastChannelNumber());
                property.put("Category of last channel", udpTvChannel.getLastChannelSort());
                property.put("Played time of last channel", udpTvChannel.getLastChannelDuration());
                property.put("Play error", udpTvChannel.isPlayError());

                propertyName = "播放频道";
                break;
            case 3:
                UdpTvCollection udpTvCollection = (UdpTvCollection) udpReport;
                property.put("favorites", udpTvCollection.isFavorites());
                property.put("Channel name", udpTvCollection.getChannelName());
                property.put("Channel number", udpTvCollection.getChannelNumber());

                propertyName = "呼出菜单-收藏";
                break;
            case 4:
                UdpTvClose udpTvClose = (UdpTvClose) udpReport;
                property.put("User ID", udpTvClose.getUserId());
                property.put("Channel name", udpTvClose.getChannelName());
                property.put("Channel number", udpTvClose.getChannelNumber());

                propertyName = "退出直播";
                break;

            // An unknown actionId still reaches track, with an empty event name and an empty
            // property map.
            default:
                break;
        }

        UMADplus.track(GarteraApplication.init(), propertyName, property);
        // %2x prints the id in hex, padded to two characters, so actionId 2 appears as Ox followed
        // by a space and 2, and 26 appears as Ox1a.
        Logger.log("UDPPlus", String.format("actionId = Ox%2x", actionId) + ", propertyName = " + propertyName + ", " +
                "property = " + property.toString());
    }
}
