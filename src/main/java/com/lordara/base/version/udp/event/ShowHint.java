/*
 * Update event with action id 7 whose flag tells an optional hint apart from a forced update.
 */
package com.lordara.base.version.udp.event;

/**
 * VersionDialog was shown; optional is false for a forced update.
 */
public class ShowHint extends BaseEvent {

    public final boolean optional;

    public ShowHint(boolean optional) {
        this.optional = optional;
    }

    @Override
    public int actionId() {
        return 7;
    }
}
