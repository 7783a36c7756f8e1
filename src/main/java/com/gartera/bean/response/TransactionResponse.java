/*
 * A BaseResponse adding one transactionId string. Read it after checking the inherited type.
 */
package com.gartera.bean.response;

import com.gartera.bean.BaseResponse;

/**
 * Reply of getTransaction.
 */
public class TransactionResponse extends BaseResponse {

    private String transactionId;

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
