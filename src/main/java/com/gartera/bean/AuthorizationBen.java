package com.gartera.bean;

/**
 * The decrypted authorization: valid until valid_time (seconds, server time).
 */
public class AuthorizationBen {

    private long valid_time;

    public long getValid_time() {
        return valid_time;
    }

    public void setValid_time(long valid_time) {
        this.valid_time = valid_time;
    }
}
