/*
 * Extends BaseResponse, so the same class serves both as one package entry and as a whole reply
 * with a type code. name, expires and remindDate each have a getter and a setter; effective has
 * only a setter.
 */
package com.gartera.bean.response.account;

import com.gartera.bean.BaseResponse;

/**
 * A package of the account (user_info) or granted by a recharge card; as the reply of
 * balance_recharge its type tells whether the card was taken.
 */
public class PackagesBean extends BaseResponse {

    private String name;
    private String expires;
    private int remindDate;
    private boolean effective;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExpires() {
        return expires;
    }

    public void setExpires(String expires) {
        this.expires = expires;
    }

    public int getRemindDate() {
        return remindDate;
    }

    public void setRemindDate(int remindDate) {
        this.remindDate = remindDate;
    }

    public void setEffective(boolean effective) {
        this.effective = effective;
    }
}
