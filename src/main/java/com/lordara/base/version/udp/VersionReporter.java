/*
 * A single enum instance turns a BaseEvent into a UDPEvent report. init sets the host that is used
 * as the postfix for every later report.
 */
package com.lordara.base.version.udp;

import android.content.Context;

import com.lordara.base.version.udp.event.BaseEvent;
import com.zalnotix.base.reporter.UDPEvent;

/**
 * Sends the update events as UDP "vevent" reports, each with the installed and the target version.
 */
public enum VersionReporter {
    INSTANCE;

    private String postfixHost;

    public void init(String host) {
        this.postfixHost = host;
    }

    /**
     * The version codes are written into the event itself before addExtObj, so they travel in its
     * extra object; an event object that is reused carries the last values set.
     */
    public void report(Context context, BaseEvent event, int cur, int target) {
        event.cur = cur;
        event.target = target;
        new UDPEvent(event.eventId())
                .addActionId(event.actionId())
                .addExtObj(event)
                .setLogTag("version")
                .prefix("vevent")
                .postfix(postfixHost)
                .report();
    }
}
