package com.gartera.event;

/**
 * @Description 回看暂停通知事件
 */
public class TimeShiftPauseEvent {
}
