/*
 * Base for update report events: every subclass shares one event id and supplies its own action id
 * through actionId.
 */
package com.lordara.base.version.udp.event;

/**
 * An update event; its fields are sent as the report's extra object.
 */
public abstract class BaseEvent {

    static final short EVENT_VERSION = 0x0300;

    /** Installed and target version codes, set by VersionReporter. */
    public int cur;
    public int target;

    public short eventId() {
        return EVENT_VERSION;
    }

    public abstract int actionId();
}
