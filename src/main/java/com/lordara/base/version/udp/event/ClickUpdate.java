/*
 * Update event carrying no data, reported under the fixed action id 5.
 */
package com.lordara.base.version.udp.event;

/**
 * OK was clicked in VersionDialog.
 */
public class ClickUpdate extends BaseEvent {

    @Override
    public int actionId() {
        return 5;
    }
}
