/*
 * Carries the spoken text as given, with no trimming or matching done here.
 */
package com.gartera.event;

/**
 * A channel name spoken by the user; ChannelSelectManager plays the channel of that name.
 */
public class LiveVoiceEvent {

	private String voice;

	public LiveVoiceEvent(String voice) {
		this.voice = voice;
	}

	public String getVoice() {
		return voice;
	}
}
