package com.gartera.view.callback;

import com.gartera.bean.response.account.PackageOrderResponse;

/**
 * PackageOrderPresenter calls onOrderCreated after asking UserInfoManager to refresh user info.
 */
public interface PackageOrderView {

    void onOrderCreated(PackageOrderResponse response);

    void onOrderError(int code);
}
