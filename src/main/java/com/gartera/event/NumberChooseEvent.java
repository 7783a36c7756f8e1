/*
 * Holds one channel id; the constructor always replaces the default of -1.
 */
package com.gartera.event;

public class NumberChooseEvent {

	public int channelId = -1;
	
	public NumberChooseEvent(int channelId){
		this.channelId = channelId;
	}
}
