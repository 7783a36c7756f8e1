/*
 * A BaseResponse carrying the new account's sn and session token, both strings. It is the same
 * pair LoginResponse returns, without currentTime.
 */
package com.gartera.bean.response.account;

import com.gartera.bean.BaseResponse;

/**
 * Reply of mobilePhone (register).
 */
public class PhoneRegisterResponse extends BaseResponse {

    private String sn;
    private String token;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
