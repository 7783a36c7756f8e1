/*
 * Bundles a type id, a channel id and one EpgPrograms; the constructor takes typeId before
 * channelId, the reverse of the field order.
 */
package com.gartera.event;

import com.gartera.bean.EpgPrograms;

public class ChannelEpgClickEvent {
	
	public EpgPrograms mEpgPrograms;
	public int channelId;
	public int typeId;
	
	public ChannelEpgClickEvent(int typeId , int channelId , EpgPrograms ePgPrograms){
		this.channelId = channelId;
		this.typeId = typeId;
		this.mEpgPrograms = ePgPrograms;
	}

}
