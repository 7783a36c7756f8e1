/*
 * A BaseResponse carrying the session token, the sn as a String and currentTime as a long. Check
 * the inherited type before reading these fields.
 */
package com.gartera.bean.response;

import com.gartera.bean.BaseResponse;

/**
 * Reply of login: the session token, the account sn (numeric) and the server time.
 */
public class LoginResponse extends BaseResponse {

    private String token;
    private String sn;
    private long currentTime;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }
}
