/*
 * Asks v2/common/code for a verification code. The phone or email, area code and int type go into
 * a VerificationCodeParam in that order, and false is passed to BaseRequest.
 */
package com.gartera.http.request.user;

import com.gartera.bean.param.VerificationCodeParam;
import com.gartera.http.request.BaseRequest;

public class VerificationCodeRequest extends BaseRequest {

    /**
     * 获取验证码
     *
     * @param mobilePhone 手机号或邮箱
     * @param areaCode    区号
     */
    public VerificationCodeRequest(String mobilePhone, String areaCode, int type) {
        super(false);
        setParamObject(new VerificationCodeParam(mobilePhone, areaCode,type));
    }

    @Override
    protected String getApi() {
        return "v2/common/code";
    }

    @Override
    protected String getSecondDomainName() {
        return null;
    }
}
