/*
 * A three-string body. The third constructor argument lands in productId whatever it carries, so
 * the field names need not match what a given request means.
 */
package com.gartera.bean.param;

/**
 * Body of validation (area code, phone, code) and mobileValidation, by position.
 */
public class ValidationParam {

    private String areaCode;
    private String mobilePhone;
    private String productId;

    public ValidationParam(String areaCode, String mobilePhone, String productId) {
        this.areaCode = areaCode;
        this.mobilePhone = mobilePhone;
        this.productId = productId;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getProductId() {
        return productId;
    }
}
