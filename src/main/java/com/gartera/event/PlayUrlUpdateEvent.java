/*
 * Reports which channel id had its play URL updated and whether the update succeeded.
 */
package com.gartera.event;

/**
 * @Description 当前播放的频道URL更新
 */
public class PlayUrlUpdateEvent {
	
	public int channelId;
	/** 是否更新成功 */
	public boolean result;
	
	public PlayUrlUpdateEvent(int channelId, boolean result) {
		this.channelId = channelId;
		this.result = result;
	}

}
