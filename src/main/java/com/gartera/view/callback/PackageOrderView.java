package com.gartera.view.callback;

import com.gartera.bean.response.account.PackageOrderResponse;

/**
 * PackageOrderPresenter calls onPackageOrdered after asking UserInfoManager to refresh user info.
 */
public interface PackageOrderView {

    void onPackageOrdered(PackageOrderResponse response);

    void onPackageOrderFailed(int code);
}
