/*
 * An SMS request body. The constructor takes mobilePhone before areaCode, the reverse of
 * ValidationParam and PhoneRegisterParam, and type picks the purpose.
 */
package com.gartera.bean.param;

/**
 * Body of code: where the SMS goes; type 1 = register, 2 = reset password.
 */
public class VerificationCodeParam {

    private String mobilePhone;
    private String areaCode;
    private int type;

    public VerificationCodeParam(String mobilePhone, String areaCode, int type) {
        this.mobilePhone = mobilePhone;
        this.areaCode = areaCode;
        this.type = type;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public int getType() {
        return type;
    }
}
