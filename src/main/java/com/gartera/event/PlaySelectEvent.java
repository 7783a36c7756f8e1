/*
 * Wraps the selected channel, a TvReleaseList set once by the constructor.
 */
package com.gartera.event;

import com.gartera.bean.TvReleaseList;

/**
 * @Description 选台事件
 */
public class PlaySelectEvent {
	
	public TvReleaseList channel;
	public PlaySelectEvent(TvReleaseList channel) {
		this.channel = channel;
	}

}
