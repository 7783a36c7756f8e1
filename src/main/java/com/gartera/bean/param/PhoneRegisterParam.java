/*
 * A registration body taking five strings in the order areaCode, mobilePhone, password,
 * validationCode, confirmPassword. All five share one type, so swapping two still compiles.
 * Nothing here compares password with confirmPassword.
 */
package com.gartera.bean.param;

/**
 * Body of mobilePhone (register).
 */
public class PhoneRegisterParam {

    private String areaCode;
    private String mobilePhone;
    private String password;
    private String validationCode;
    private String confirmPassword;

    public PhoneRegisterParam(String areaCode, String mobilePhone, String password, String validationCode, String confirmPassword) {
        this.areaCode = areaCode;
        this.mobilePhone = mobilePhone;
        this.password = password;
        this.validationCode = validationCode;
        this.confirmPassword = confirmPassword;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getPassword() {
        return password;
    }

    public String getValidationCode() {
        return validationCode;
    }

    public String getConfirmPassword() {
        return confirmPassword;
    }
}
