/*
 * Holds one transaction id; the getter and setter expose the field id under the name
 * transactionId.
 */
package com.gartera.bean.param;

public class ConfirmTransactionInfoParam {

    private String id;

    public ConfirmTransactionInfoParam(String id) {
        this.id = id;
    }

    public String getTransactionId() {
        return id;
    }

    public void setTransactionId(String id) {
        this.id = id;
    }

}
