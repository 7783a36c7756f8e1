/*
 * Carries a count and whether to show a dialog; the constructor replaces the defaults of 0 and
 * true.
 */
package com.gartera.event;

public class LoadChannelDataErrorEvent {
	public int count = 0;
	public boolean isShowDialog = true;

	public LoadChannelDataErrorEvent(int count, boolean isShowDialog) {
		this.count = count;
		this.isShowDialog = isShowDialog;
	}
}
