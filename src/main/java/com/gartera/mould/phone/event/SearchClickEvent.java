package com.gartera.mould.phone.event;

/**
 * The search button of the live controls; the live screen opens the number popup.
 */
public class SearchClickEvent {
}
