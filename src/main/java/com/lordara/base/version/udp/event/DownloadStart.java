/*
 * Update event with no data of its own, only action id 2.
 */
package com.lordara.base.version.udp.event;

/**
 * A package download started.
 */
public class DownloadStart extends BaseEvent {

    @Override
    public int actionId() {
        return 2;
    }
}
