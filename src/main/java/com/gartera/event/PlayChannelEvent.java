/*
 * Describes a play request as a channel, an ACTION_ code and a time-shift value. With only the
 * default constructor, callers fill the public fields directly, and toString prints all three.
 */
package com.gartera.event;

import com.gartera.bean.TvReleaseList;

public class PlayChannelEvent {

	public static final int ACTION_START = 1;
	public static final int ACTION_PREV_CHANNEL = 2;
	public static final int ACTION_NEXT_CHANNEL = 3;
	public static final int ACTION_NUMBER = 4;
	public static final int ACTION_MENU = 5;
	public static final int ACTION_TIME_SHIFT = 6;
	public static final int ACTION_PLAY_EPG = 7;
	public static final int ACTION_BACK_TIMESHIFT = 8;
	public static final int ACTION_VOICE = 9;// 语音遥控器控制

	public TvReleaseList channel;
	/**
	 * Nothing here checks this value against the ACTION_ constants.
	 */
	public int action;
	public long timeShift;

	@Override
	public String toString() {
		return "PlayChannelEvent{" +
				"channel=" + channel +
				", action=" + action +
				", timeShift=" + timeShift +
				'}';
	}
}
