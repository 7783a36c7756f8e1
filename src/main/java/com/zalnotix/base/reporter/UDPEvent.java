/*
 * Event subclass for datagrams. It passes version 1 to Event, and on the first getBytes it builds
 * the event and action JSON objects before contentBytes lays out the bytes.
 */
package com.zalnotix.base.reporter;

/**
 * An event sent as one UDP datagram: see {@link Event#contentBytes()} for the layout.
 */
public class UDPEvent extends Event {

    /** Format version, the first byte of every datagram. */
    private static final byte FORMAT_VERSION = 1;

    public UDPEvent(short type) {
        super(FORMAT_VERSION, type);
    }

    /**
     * Builds the new-format JSON (event object, or action object when an action name is set)
     * once, before the bytes are laid out.
     */
    @Override
    public byte[] getBytes() {
        // This null check is all that stops the objects from being built again on later calls.
        if (eventObjectValue == null) {
            createEventObject();
            createActionObject();
        }
        return contentBytes();
    }
}
