/*
 * Pairs the buffering channel with a time-shift value; the constructor sets both.
 */
package com.gartera.event;

import com.gartera.bean.TvReleaseList;

/**
 * @Description 播放缓冲
 */
public class PlayOnBufferEvent {
	
	public TvReleaseList channel;
	public long timeShift;
	public PlayOnBufferEvent(TvReleaseList channel, long timeShift) {
		this.channel = channel;
		this.timeShift = timeShift;
	}

}
