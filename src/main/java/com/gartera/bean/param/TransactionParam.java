/*
 * Holds one productId string, naming the package to buy. It is set once at construction.
 */
package com.gartera.bean.param;

/**
 * Body of getTransaction: the product (package) bought.
 */
public class TransactionParam {

    private String productId;

    public TransactionParam(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }
}
