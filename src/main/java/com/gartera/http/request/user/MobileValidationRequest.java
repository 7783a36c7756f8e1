/*
 * Sends account, code and imei, packed in a ValidationParam, to v2/common/mobileValidation. It
 * passes false to BaseRequest, returns no second domain name and leaves BaseRequest's retry
 * setting unchanged.
 */
package com.gartera.http.request.user;

import com.gartera.bean.param.ValidationParam;
import com.gartera.http.request.BaseRequest;

public class MobileValidationRequest extends BaseRequest {
    /**
     * @param account 手机号或邮箱
     * @param code    验证码
     * @param imei    imei码
     */
    public MobileValidationRequest(String account, String code, String imei) {
        super(false);
        setParamObject(new ValidationParam(account, code, imei));
    }

    @Override
    protected String getSecondDomainName() {
        return null;
    }

    @Override
    protected String getApi() {
        return "v2/common/mobileValidation";
    }

}
