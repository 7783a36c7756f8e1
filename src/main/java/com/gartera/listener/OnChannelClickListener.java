/*
 * Single-method callback; both ints arrive as plain positions, unchecked by this interface.
 */
package com.gartera.listener;

/**
 * A channel row was clicked: the type's position and the channel's position in that type.
 */
public interface OnChannelClickListener {

    void onChannelClick(int typeIndex, int channelIndex);
}
