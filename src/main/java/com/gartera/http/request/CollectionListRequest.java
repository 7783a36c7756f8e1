/*
 * Requests the user's collected channels from v2/hwlive/collectionList; it sends only the token,
 * with no parameters.
 */
package com.gartera.http.request;

public class CollectionListRequest extends BaseRequest {

    public CollectionListRequest() {
        super(true);
    }

    @Override
    protected String getSecondDomainName() {
        return null;
    }

    @Override
    protected String getApi() {
        return "v2/hwlive/collectionList";
    }
}
