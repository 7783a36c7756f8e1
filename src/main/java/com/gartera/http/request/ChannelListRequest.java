/*
 * Requests the live channel list for one event type from v2/hwlive/channelList, with the token
 * attached.
 */
package com.gartera.http.request;

import com.gartera.bean.param.ChannelListParam;

/**
 * <br>类描述:直播频道列表
 * <br>功能详细描述:
 */

public class ChannelListRequest extends BaseRequest {

    public ChannelListRequest(long eventtype) {
        super(true);
        // The long event type is the only parameter sent, inside ChannelListParam.
        setParamObject(new ChannelListParam(eventtype));
    }

    @Override
    protected String getSecondDomainName() {
        return null;
    }

    @Override
    protected String getApi() {
        return "v2/hwlive/channelList";
    }
}
