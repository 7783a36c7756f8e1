package com.gartera.event;

/*
 * @Description 频道列表更新
 */
public class ChannelDataUpdateEvent {
}
