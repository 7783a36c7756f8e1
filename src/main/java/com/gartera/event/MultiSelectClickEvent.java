package com.gartera.event;

/**
 * @Description 多屏点击
 */
public class MultiSelectClickEvent {
}
