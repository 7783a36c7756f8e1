/*
 * Keeps one app-wide instance, made lazily, that carries a pending channel name.
 */
package com.gartera.util;

/**
 * Name of a channel to play when the channel list is next played; "" when there is none.
 */
public class PendingChannelHolder {

    private static PendingChannelHolder instance;

    private String channelName = "";

    /**
     * synchronized so two threads calling it first at the same moment still share a single
     * instance.
     */
    public static synchronized PendingChannelHolder getInstance() {
        if (instance == null) {
            instance = new PendingChannelHolder();
        }
        return instance;
    }

    public String getChannelName() {
        return channelName;
    }

    public void clear() {
        channelName = "";
    }
}
