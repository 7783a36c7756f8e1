/*
 * Pairs the channel whose playback started with its time-shift value; the constructor sets both.
 */
package com.gartera.event;

import com.gartera.bean.TvReleaseList;

/**
 * @Description 开始播放事件
 */
public class PlayStartEvent {
	
	public TvReleaseList channel;
	public long timeShift;
	public PlayStartEvent(TvReleaseList channel, long timeShift) {
		this.channel = channel;
		this.timeShift = timeShift;
	}

}
