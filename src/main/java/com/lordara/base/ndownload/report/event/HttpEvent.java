/*
 * Always reports event id EVENT_DOWNLOAD and action id 1, and declares no fields.
 */
package com.lordara.base.ndownload.report.event;

/**
 * The HTTP result of one download.
 */
public class HttpEvent extends BaseEvent {

    static final short EVENT_DOWNLOAD = 0x0200;

    @Override
    public short eventId() {
        return EVENT_DOWNLOAD;
    }

    @Override
    public int actionId() {
        return 1;
    }
}
