/*
 * Wraps a TvUrlResponse; the constructor also logs the caller's TAG at error level, and that TAG
 * is not stored.
 */
package com.gartera.event;

import android.util.Log;

import com.gartera.bean.response.TvUrlResponse;

public class DebugUrlEvent {
	public TvUrlResponse tvUrlResponse;
	public DebugUrlEvent(TvUrlResponse tvUrlResponse,String TAG) {
		Log.e("DebugUrlEvent", "DebugUrlEvent where :"+TAG);
		this.tvUrlResponse = tvUrlResponse;
	}
}
