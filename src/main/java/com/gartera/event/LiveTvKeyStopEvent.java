package com.gartera.event;

/**
 * @Description 键盘监听开关事件
 */
public class LiveTvKeyStopEvent {
}
