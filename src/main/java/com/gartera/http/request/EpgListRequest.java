/*
 * Requests one channel's program guide for a given time from v2/hwlive/epgList, with the token
 * attached.
 */
package com.gartera.http.request;

import com.gartera.bean.param.EpgListParam;

/**
 * <br>类描述:频道节目单
 * <br>功能详细描述:
 */

public class EpgListRequest extends BaseRequest {

    public EpgListRequest(String time, int channelId, int customerId) {
        super(true);
        EpgListParam epgListParam = new EpgListParam();
        epgListParam.setId(channelId);
        epgListParam.setTime(time);
        // The customerId argument is sent in the param's version field, not in a customer field,
        // so callers must pass the customer id here.
        epgListParam.setVersion(customerId);
        setParamObject(epgListParam);
    }

    @Override
    protected String getApi() {
        return "v2/hwlive/epgList";
    }

    @Override
    protected String getSecondDomainName() {
        return null;
    }
}
