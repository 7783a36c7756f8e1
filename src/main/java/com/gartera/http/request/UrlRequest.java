/*
 * Requests the live play URL for one channel id from v2/hwlive/url, with the token attached.
 */
package com.gartera.http.request;

import com.gartera.bean.param.IdParam;

/**
 * <br>类描述:获取直播节目播放地址
 * <br>功能详细描述:
 */

public class UrlRequest extends BaseRequest {

    public UrlRequest(int id) {
        super(true);
        // The id is sent wrapped in IdParam, the same param shape that the add-collection request
        // uses.
        setParamObject(new IdParam(id));
    }

    @Override
    protected String getApi() {
        return "v2/hwlive/url";
    }

    @Override
    protected String getSecondDomainName() {
        return null;
    }
}
