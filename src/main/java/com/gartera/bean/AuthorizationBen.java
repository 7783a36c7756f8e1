/*
 * Carries the single valid_time value, read-only through getValid_time.
 */
package com.gartera.bean;

/**
 * The decrypted authorization: valid until valid_time (seconds, server time).
 */
public class AuthorizationBen {

    private long valid_time;

    public long getValid_time() {
        return valid_time;
    }
}
