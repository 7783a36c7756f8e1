/*
 * Pairs a channel with an error type string, meant to be one of the TYPE_ constants. Building one
 * logs the type at error level under the PlayerManager tag, so every construction leaves a log
 * line.
 */
package com.gartera.event;

import android.util.Log;

import com.gartera.bean.TvReleaseList;

/**
 * @Description 播放错误事件
 */
public class PlayErrorEvent {
	
	public static final String TYPE_TIME_CHECK = "timeCheck";
	public static final String TYPE_URL_DATA_NULL = "";
	public static final String TYPE_BEAN = "bean";
	public static final String TYPE_TIME_SHIFT = "timeShift";
	public static final String TYPE_LIVE = "live";
	
	public TvReleaseList channel;
	public String type;
	public PlayErrorEvent(TvReleaseList channel , String type) {
		Log.e("PlayerManager", "error type:" + type);
		this.channel = channel;
		this.type = type;
	}

}
