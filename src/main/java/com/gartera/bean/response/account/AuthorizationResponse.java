/*
 * A BaseResponse carrying one authorization string, read-only here. Its decrypted form is what
 * AuthorizationBen holds.
 */
package com.gartera.bean.response.account;

import com.gartera.bean.BaseResponse;

/**
 * Reply of authorization: the encrypted authorization string.
 */
public class AuthorizationResponse extends BaseResponse {

    private String authorization;

    public String getAuthorization() {
        return authorization;
    }
}
