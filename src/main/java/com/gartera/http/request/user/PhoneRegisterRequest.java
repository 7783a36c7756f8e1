/*
 * Registers a user by phone through v2/common/mobilePhone; it passes false to BaseRequest and sets
 * max retry to zero.
 */
package com.gartera.http.request.user;

import com.gartera.Session;
import com.gartera.bean.param.PhoneRegisterParam;
import com.gartera.http.request.BaseRequest;

public class PhoneRegisterRequest extends BaseRequest {

    public PhoneRegisterRequest(String areaCode, String mobilePhone, String password, String validationCode, String confirmPassword) {
        super(false);
        // Just constructing the request writes account type 1, the area code, the phone number and
        // the password into the shared Session singleton, whether or not the request is ever sent.
        Session s = Session.getInstance();
        s.setAccountType(1);
        s.setAreaCodeNum(areaCode);
        s.setAccount(mobilePhone);
        s.setPassword(password);
        setParamObject(new PhoneRegisterParam(areaCode, mobilePhone, password, validationCode, confirmPassword));
        setMaxRetry(0);
    }

    @Override
    protected String getSecondDomainName() {
        return null;
    }

    @Override
    protected String getApi() {
        return "v2/common/mobilePhone";
    }
}
