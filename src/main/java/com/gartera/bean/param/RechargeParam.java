/*
 * Holds the card number string, fixed at construction and read through getCardNumber.
 */
package com.gartera.bean.param;

/**
 * Body of balance_recharge: the recharge card number.
 */
public class RechargeParam {

    private String cardNumber;

    public RechargeParam(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getCardNumber() {
        return cardNumber;
    }
}
