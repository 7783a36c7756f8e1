package com.gartera.mould.phone.event;

/**
 * The back button of the live controls; the live screen turns to portrait.
 */
public class BackClickEvent {
}
