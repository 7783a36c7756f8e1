/*
 * Single-method callback that passes the type as a String, not an index.
 */
package com.gartera.listener;

/**
 * A channel type was clicked, by its name.
 */
public interface OnChannelTypeClickListener {

    void onChannelTypeClick(String typeName);
}
