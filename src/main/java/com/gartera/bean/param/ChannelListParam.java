/*
 * Request parameter holding one long version value set at construction.
 */
package com.gartera.bean.param;

public class ChannelListParam {

    public long version = 0;

    public ChannelListParam(long version) {
        this.version = version;
    }

}
