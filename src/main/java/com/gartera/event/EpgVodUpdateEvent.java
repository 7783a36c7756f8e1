/*
 * Reports a channel id, a date string and a boolean result, all copied by the constructor into
 * public fields.
 */
package com.gartera.event;

/*
 * @Description epg、vod列表更新
 */
public class EpgVodUpdateEvent {
	
	public int channelId;
	public String date;
	public boolean result;
	
	public EpgVodUpdateEvent(int channelId, String date, boolean result) {
		this.channelId = channelId;
		this.date = date;
		this.result = result;
	}
	
}
