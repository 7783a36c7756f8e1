/*
 * Update event with no fields, reported under the fixed action id 1.
 */
package com.lordara.base.version.udp.event;

/**
 * The installed version is newer than the one last reported.
 */
public class UpdateSuccess extends BaseEvent {

    @Override
    public int actionId() {
        return 1;
    }
}
