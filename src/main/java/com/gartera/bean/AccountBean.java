/*
 * A plain holder for a saved sign-in. type picks whether the phone or the email is the account
 * name, areaCode goes with the phone, and sn and password are stored as given.
 */
package com.gartera.bean;

/**
 * The signed-in account as saved for auto login; type 1 = phone, 2 = email.
 */
public class AccountBean {

    private int type;
    private String phone;
    private String areaCode;
    private String email;
    private String sn;
    private String password;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * The account name: the email for email accounts, otherwise the phone number.
     */
    public String getAccount() {
        // Any type other than 2, including 0 when unset, yields the phone. With type 2, an unset
        // email gives null.
        return type == 2 ? email : phone;
    }
}
