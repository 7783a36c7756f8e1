/*
 * Sends download events over UDP through one enum instance that keeps a single HTTP common-data
 * object for its whole life. Each report puts that shared object into a UDP event with the event's
 * id, action id and the event itself, using the prefix "devent" and the postfix host last set.
 */
package com.lordara.base.ndownload.report;

import com.lordara.base.app.BaseApplication;
import com.lordara.base.debug.logger.Logger;
import com.lordara.base.ndownload.report.event.BaseEvent;
import com.lordara.base.ndownload.report.event.HttpEvent;
import com.zalnotix.base.reporter.UDPEvent;
import com.zalnotix.p2p.P2PManager;

/**
 * <p>
 * DESC : DownloadReporter
 */
public enum DownloadReporter {
    INSTANCE;

    //Postfix
    private String postfixHost;
    private HttpCommonData mHttpCommonData;

    DownloadReporter() {
        mHttpCommonData = new HttpCommonData(BaseApplication.getInstance(), P2PManager.INSTANCE.getVersion());
    }

    /**
     * Until this is called, the postfix passed to each event is null.
     */
    public void setUDPPostfixHost(String postfixHost) {
        this.postfixHost = postfixHost;
    }

    /**
     * If the P2P version was 0 when the singleton was built, it is read again on each report until
     * a non-zero value arrives.
     */
    public void report(HttpEvent event) {
        if (mHttpCommonData.p2pversion == 0) {
            mHttpCommonData.p2pversion = P2PManager.INSTANCE.getVersion();
        }
        report(event, mHttpCommonData);
        Logger.debug("udp", "http data comm = " + mHttpCommonData + " event = " + event);
    }

    private void report(BaseEvent event, CommonData data) {
        new UDPEvent(event.eventId())
                .addCommonData(data)
                .addActionId(event.actionId())
                .addExtObj(event)
                .setLogTag("download")
                .prefix("devent")
                .postfix(postfixHost)
                .report();
    }
}
