/*
 * Carries one boolean network state; the constructor argument replaces the default of true.
 */
package com.gartera.event;

/**
 * @Description 网络状态变化事件
 */
public class NetworkChangeEvent {

	public boolean networkOk = true;
	public NetworkChangeEvent(boolean networkOk) {
		this.networkOk = networkOk;
	}

}
