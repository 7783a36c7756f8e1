package com.gartera.bean.response.account;

import com.gartera.bean.BaseResponse;

/**
 * Reply of transactionState; type 1 = paid.
 */
public class BalanceResponse extends BaseResponse {
}
