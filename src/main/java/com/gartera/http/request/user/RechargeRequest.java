/*
 * A prepaid-card recharge request for v2/common/balance_recharge. The card number goes into a
 * RechargeParam, true is passed to BaseRequest, and max retry is set to zero.
 */
package com.gartera.http.request.user;

import com.gartera.bean.param.RechargeParam;
import com.gartera.http.request.BaseRequest;

/**
 * 預付卡充值
 */

public class RechargeRequest extends BaseRequest {

    /**
     * @param cardNumber 卡号
     */
    public RechargeRequest(String cardNumber) {
        super(true);
        setParamObject(new RechargeParam(cardNumber));
        setMaxRetry(0);
    }

    @Override
    protected String getApi() {
        return "v2/common/balance_recharge";
    }

    @Override
    protected String getSecondDomainName() {
        return null;
    }
}
