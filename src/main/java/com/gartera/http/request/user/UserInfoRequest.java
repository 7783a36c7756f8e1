/*
 * A request for v2/common/user_info with no parameters; it passes true to BaseRequest and sets max
 * retry to zero.
 */
package com.gartera.http.request.user;

import com.gartera.http.request.BaseRequest;

public class UserInfoRequest extends BaseRequest {
    public UserInfoRequest() {
        super(true);
        setMaxRetry(0);
    }

    @Override
    protected String getApi() {
        return "v2/common/user_info";
    }

    @Override
    protected String getSecondDomainName() {
        return null;
    }
}
