/*
 * A package entry from the JSON, extended with cardType read from the "cardType" key; TYPE_BALANCE
 * and TYPE_PACKAGE are its two named values.
 */
package com.gartera.bean;

import com.google.gson.annotations.SerializedName;
import com.gartera.bean.response.account.PackagesBean;

public class RechargeBean extends PackagesBean {
    /**
     * 套餐类型，cardType：1是余额 2是套餐
     */
    public static final int TYPE_BALANCE = 1;
    public static final int TYPE_PACKAGE = 2;

    @SerializedName("cardType")
    private int cardType;

    public int getCardType() {
        return cardType;
    }
    public void setCardType(int cardType) {
        this.cardType = cardType;
    }
}
