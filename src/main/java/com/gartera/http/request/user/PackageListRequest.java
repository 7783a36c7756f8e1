/*
 * A request for v2/common/package_list with no parameters; unlike the login request, it passes
 * true to BaseRequest.
 */
package com.gartera.http.request.user;

import com.gartera.http.request.BaseRequest;

public class PackageListRequest extends BaseRequest {

    public PackageListRequest() {
        super(true);
    }

    @Override
    protected String getSecondDomainName() {
        return null;
    }

    @Override
    protected String getApi() {
        return "v2/common/package_list";
    }
}
