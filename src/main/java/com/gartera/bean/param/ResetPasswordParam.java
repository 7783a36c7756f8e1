/*
 * A body of four strings taken in the order account, password, code, token. token must carry
 * VerificationCodeResponse's code, which is separate from the code argument.
 */
package com.gartera.bean.param;

/**
 * Body of reset_password; token is the code returned by validation.
 */
public class ResetPasswordParam {

    private String account;
    private String password;
    private String code;
    private String token;

    public ResetPasswordParam(String account, String password, String code, String token) {
        this.account = account;
        this.password = password;
        this.code = code;
        this.token = token;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }

    public String getCode() {
        return code;
    }

    public String getToken() {
        return token;
    }
}
