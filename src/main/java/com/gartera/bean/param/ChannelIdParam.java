/*
 * The id is set once at construction and is read only through getChannelId.
 */
package com.gartera.bean.param;

/**
 * Body of deleteCollection: the channel as "channelId".
 */
public class ChannelIdParam {

    private int channelId;

    public ChannelIdParam(int channelId) {
        this.channelId = channelId;
    }

    public int getChannelId() {
        return channelId;
    }
}
