/*
 * Sends a caller-built payment confirmation param to v2/common/transactionState with the token
 * attached, asking the server for the state of a transaction.
 */
package com.gartera.http.transaction;

import com.gartera.bean.param.ConfirmTransactionInfoParam;
import com.gartera.http.request.BaseRequest;

/**
 * Description : 确认支付结果
 */
public class ConfirmTransactionInfoRequest extends BaseRequest {
    private ConfirmTransactionInfoParam param;

    public ConfirmTransactionInfoRequest(ConfirmTransactionInfoParam param) {
        super(true);
        this.param = param;
        // The same param object is both kept in the field and set as the request's parameter
        // object.
        setParamObject(this.param);
    }

    @Override
    protected String getApi() {
        return "v2/common/transactionState";
    }

    @Override
    protected String getSecondDomainName() {
        return null;
    }
}
