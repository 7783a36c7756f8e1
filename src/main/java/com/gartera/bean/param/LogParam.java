/*
 * Holds one account string, set at construction and only read afterwards.
 */
package com.gartera.bean.param;

/**
 * Crash-log upload parameter: the signed-in account.
 */
public class LogParam {

    private String account;

    public LogParam(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }
}
