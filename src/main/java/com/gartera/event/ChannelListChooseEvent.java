/*
 * Carries a type position and a channel position; both default to 0, but the constructor always
 * overwrites them.
 */
package com.gartera.event;

public class ChannelListChooseEvent {

	public int typePostion = 0;
	public int channelPostion = 0;
	
	public ChannelListChooseEvent(int typePostion, int channelPostion){
		this.typePostion = typePostion;
		this.channelPostion = channelPostion;
	}
	
}
