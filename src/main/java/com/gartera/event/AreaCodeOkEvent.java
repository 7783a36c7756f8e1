/*
 * An event holding one boolean result, set at construction and read through isResult.
 */
package com.gartera.event;

/**
 * Posted by AreaCodeManager: true when the area codes are ready, false when the request failed.
 */
public class AreaCodeOkEvent {

	private boolean result;

	public AreaCodeOkEvent(boolean result) {
		this.result = result;
	}

	public boolean isResult() {
		return result;
	}
}
