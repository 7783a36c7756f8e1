package com.gartera.mould.phone.event;

/**
 * A finger touched the live screen.
 */
public class TouchDownEvent {
}
