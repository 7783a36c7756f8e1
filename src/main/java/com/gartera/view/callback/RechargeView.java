/*
 * RechargePresenter reports a failed recharge code or the RechargeBean on success.
 */
package com.gartera.view.callback;

import com.gartera.bean.RechargeBean;

public interface RechargeView {
    void onRechargeError(int code);

    void onRechargeSuccess(RechargeBean bean);
}
