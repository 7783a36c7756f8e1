/*
 * A request for v2/common/authorization with no parameters; it passes true to BaseRequest and
 * returns no second domain name.
 */
package com.gartera.http.request2;

import com.gartera.http.request.BaseRequest;

public class AuthorizationRequest extends BaseRequest {

    public AuthorizationRequest() {
        super(true);
    }

    @Override
    protected String getApi() {
        return "v2/common/authorization";
    }

    @Override
    protected String getSecondDomainName() {
        return null;
    }

}
