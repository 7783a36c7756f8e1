/*
 * Builds a request that adds one channel to the collection list: it sends the channel id, wrapped
 * in IdParam, to v2/hwlive/addCollection with the session token attached.
 */
package com.gartera.http.collection;

import com.gartera.bean.param.IdParam;
import com.gartera.http.request.BaseRequest;

/**
 * <br>类描述:添加收藏
 * <br>功能详细描述:
 */
public class AddCollectionRequest extends BaseRequest {

    public AddCollectionRequest(int channelId) {
        super(true);
        // The id is wrapped in IdParam here, while DeleteCollectionRequest wraps it in
        // ChannelIdParam.
        setParamObject(new IdParam(channelId));
    }

    @Override
    protected String getSecondDomainName() {
        return null;
    }

    @Override
    protected String getApi() {
        return "v2/hwlive/addCollection";
    }
}
