/*
 * A login request for v2/common/login. It wraps account, password, sn and mode in a LoginParam,
 * passes false to BaseRequest and sets max retry to zero.
 */
package com.gartera.http.request.user;

import com.gartera.bean.param.LoginParam;
import com.gartera.http.request.BaseRequest;

public class LoginRequest extends BaseRequest {

    /**
     * @param account  用户名
     * @param password 密码
     */
    public LoginRequest(String account, String password, String sn, int mode) {
        super(false);
        setParamObject(new LoginParam(account, password, sn, mode));
        setMaxRetry(0);
    }

    @Override
    protected String getApi() {
        return "v2/common/login";
    }

    @Override
    protected String getSecondDomainName() {
        return null;
    }

}
