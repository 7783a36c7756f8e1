/*
 * Builds a request that removes one channel from the collection list by sending its id to
 * v2/hwlive/deleteCollection with the session token.
 */
package com.gartera.http.collection;

import com.gartera.bean.param.ChannelIdParam;
import com.gartera.http.request.BaseRequest;

/**
 * <br>类描述:删除收藏
 * <br>功能详细描述:
 */

public class DeleteCollectionRequest extends BaseRequest {

    public DeleteCollectionRequest(int channelId) {
        super(true);
        // The id is wrapped in ChannelIdParam, a different param type from the IdParam that
        // AddCollectionRequest sends.
        setParamObject(new ChannelIdParam(channelId));
    }

    @Override
    protected String getSecondDomainName() {
        return null;
    }

    @Override
    protected String getApi() {
        return "v2/hwlive/deleteCollection";
    }
}
