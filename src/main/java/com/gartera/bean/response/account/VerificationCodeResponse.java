/*
 * A BaseResponse with one code string, kept as received, which goes into ResetPasswordParam's
 * token argument.
 */
package com.gartera.bean.response.account;

import com.gartera.bean.BaseResponse;

/**
 * Reply of validation: the code that reset_password then sends as its token.
 */
public class VerificationCodeResponse extends BaseResponse {

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
