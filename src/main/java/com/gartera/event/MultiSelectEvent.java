/*
 * The fields are public and not final, so receivers can read and also change index and count.
 */
package com.gartera.event;

/**
 * The url ChooseManager picked: its index and the number of urls.
 */
public class MultiSelectEvent {

	public int index;
	public int count;

	public MultiSelectEvent(int index, int count) {
		this.index = index;
		this.count = count;
	}
}
