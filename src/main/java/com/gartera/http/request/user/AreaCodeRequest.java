/*
 * Requests the v2/common/area_code API with no parameter object; it passes false to BaseRequest
 * and returns no second domain name.
 */
package com.gartera.http.request.user;

import com.gartera.http.request.BaseRequest;

public class AreaCodeRequest extends BaseRequest {
    public AreaCodeRequest() {
        super(false);
    }

    @Override
    protected String getApi() {
        return "v2/common/area_code";
    }

    @Override
    protected String getSecondDomainName() {
        return null;
    }
}
