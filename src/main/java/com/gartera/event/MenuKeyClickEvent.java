package com.gartera.event;

/**
 * @Description MENU键点击事件
 */
public class MenuKeyClickEvent {
}
