/*
 * Sends account, new password, code and token to v2/common/reset_password, wrapped in a
 * ResetPasswordParam in that order. It passes false to BaseRequest and, unlike login, leaves the
 * retry setting unchanged.
 */
package com.gartera.http.request.user;

import com.gartera.bean.param.ResetPasswordParam;
import com.gartera.http.request.BaseRequest;

/**
 * 忘记密码修改密码
 */

public class ResetPasswordRequest extends BaseRequest {

    /**
     * 忘记密码请求
     *
     * @param account  手机号或邮箱
     * @param password 新密码
     * @param code     验证码
     */
    public ResetPasswordRequest(String account, String password, String code, String token) {
        super(false);
        setParamObject(new ResetPasswordParam(account, password, code, token));
    }

    @Override
    protected String getSecondDomainName() {
        return null;
    }

    @Override
    protected String getApi() {
        return "v2/common/reset_password";
    }

}
