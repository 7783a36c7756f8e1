/*
 * Sends the area code, phone number and verification code to v2/common/validation and passes true
 * to BaseRequest. It reuses ValidationParam, which MobileValidationRequest fills with account,
 * code and imei in the same three slots.
 */
package com.gartera.http.request.user;

import com.gartera.bean.param.ValidationParam;
import com.gartera.http.request.BaseRequest;

/**
 * 用户校验
 */

public class ValidationRequest extends BaseRequest {
    /**
     * @param verificationCode 验证码
     */
    public ValidationRequest(String areaCode, String mobilePhone, String verificationCode) {
        super(true);
        setParamObject(new ValidationParam(areaCode, mobilePhone, verificationCode));
    }

    @Override
    protected String getSecondDomainName() {
        return null;
    }

    @Override
    protected String getApi() {
        return "v2/common/validation";
    }

}
