package com.gartera.event;

/**
 * @Description 解锁通知事件
 */
public class UnlockEvent {
}
