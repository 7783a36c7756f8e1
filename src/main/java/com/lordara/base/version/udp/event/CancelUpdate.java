/*
 * Reports a cancel click under its own action id.
 */
package com.lordara.base.version.udp.event;

/**
 * Cancel was clicked in VersionDialog.
 */
public class CancelUpdate extends BaseEvent {

    @Override
    public int actionId() {
        return 6;
    }
}
