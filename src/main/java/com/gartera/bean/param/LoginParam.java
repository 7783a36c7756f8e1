/*
 * A login body built in one constructor call. The arguments come in the order account, password,
 * sn, mode. mode uses the same 1 and 2 codes as AccountBean.type.
 */
package com.gartera.bean.param;

/**
 * Body of login; mode 1 = phone, 2 = email.
 */
public class LoginParam {

    private String account;
    private String password;
    private String sn;
    private int mode;

    public LoginParam(String account, String password, String sn, int mode) {
        this.account = account;
        this.password = password;
        this.sn = sn;
        this.mode = mode;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }

    public String getSn() {
        return sn;
    }

    public int getMode() {
        return mode;
    }
}
