/*
 * Redeems an activation code through a recharge request and passes the RechargeBean, or the error
 * code, to the view.
 */
package com.gartera.data.presenter;

import com.gartera.bean.RechargeBean;
import com.gartera.data.manager.UserInfoManager;
import com.gartera.http.request.BasePresenter;
import com.gartera.http.request.user.RechargeRequest;
import com.gartera.view.callback.RechargeView;

public class RechargePresenter extends BasePresenter {

    private RechargeView view;

    public RechargePresenter(RechargeView view) {
        this.view = view;
    }

    public void recharge(String activeCode) {
        new RechargeRequest(activeCode).execute(this, RechargeBean.class);
    }

    @Override
    public void onSuccess(String tag, Object data) {
        RechargeBean bean = (RechargeBean) data;
        // The view hears first and user info is refreshed after. The view is used without a null
        // check, so it must be non-null.
        view.onRechargeSuccess(bean);
        UserInfoManager.getInstance().requestUserInfo();
    }

    @Override
    public void onError(String tag, int code, Object data) {
        view.onRechargeError(code);
    }
}
