/*
 * Event holding one public int, type, set by the constructor and reassignable afterwards.
 */
package com.gartera.event;

/**
 * Posted by UserInfoManager after each user-info request.
 */
public class UserInfoUpdate {

	public int type;

	public UserInfoUpdate(int type) {
		this.type = type;
	}
}
