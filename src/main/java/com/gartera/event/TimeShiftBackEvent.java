package com.gartera.event;

/**
 * @Description 回看返回直播通知事件
 */
public class TimeShiftBackEvent {
}
