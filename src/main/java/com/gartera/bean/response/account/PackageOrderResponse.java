/*
 * A BaseResponse with one expires string, kept as text and not parsed here.
 */
package com.gartera.bean.response.account;

import com.gartera.bean.BaseResponse;

/**
 * Reply of package_order: the new expiry date.
 */
public class PackageOrderResponse extends BaseResponse {

    private String expires;

    public String getExpires() {
        return expires;
    }

    public void setExpires(String expires) {
        this.expires = expires;
    }
}
