/*
 * Wraps the one channel to replay, set by the constructor.
 */
package com.gartera.event;

import com.gartera.bean.TvReleaseList;

public class PlayOnReplayEvent {
	
	public TvReleaseList channel;
	public PlayOnReplayEvent(TvReleaseList channel) {
		this.channel = channel;
	}

}
