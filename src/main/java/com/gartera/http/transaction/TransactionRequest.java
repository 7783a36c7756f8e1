/*
 * Asks v2/common/getTransaction to create a temporary order from a caller-built TransactionParam,
 * with the session token attached.
 */
package com.gartera.http.transaction;

import com.gartera.bean.param.TransactionParam;
import com.gartera.http.request.BaseRequest;

/**
 * Description : 产生临时订单
 */
public class TransactionRequest extends BaseRequest {
    private TransactionParam param;

    public TransactionRequest(TransactionParam param) {
        super(true);
        this.param = param;
        // The caller's param object is sent as given; this class adds nothing to it apart from the
        // token.
        setParamObject(this.param);
    }

    @Override
    protected String getApi() {
        return "v2/common/getTransaction";
    }

    @Override
    protected String getSecondDomainName() {
        return null;
    }

}
