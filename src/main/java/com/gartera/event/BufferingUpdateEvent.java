/*
 * Carries one int rate, fixed when the event is built.
 */
package com.gartera.event;

/**
 * Download rate while the player buffers, in bytes per second.
 */
public class BufferingUpdateEvent {

	private int rate;

	public BufferingUpdateEvent(int rate) {
		this.rate = rate;
	}

	public int getRate() {
		return rate;
	}
}
