/*
 * Sends a package order request and reports its result to an optional PackageOrderView.
 * createOrder gives the view no start notice, and the view may be null in every callback.
 */
package com.gartera.data.presenter;

import com.gartera.bean.response.account.PackageOrderResponse;
import com.gartera.data.manager.UserInfoManager;
import com.gartera.http.request.BasePresenter;
import com.gartera.http.request.user.PackageOrderRequest;
import com.gartera.view.callback.PackageOrderView;

public class PackageOrderPresenter extends BasePresenter {

    private PackageOrderView view;

    public PackageOrderPresenter(PackageOrderView view) {
        this.view = view;
    }

    public void createOrder(int packageId, float amount, int days, String packageType) {
        PackageOrderRequest request = new PackageOrderRequest(packageId, amount, days, packageType);
        request.execute(this, PackageOrderResponse.class);
    }

    @Override
    public void onSuccess(String tag, Object data) {
        PackageOrderResponse response = (PackageOrderResponse) data;
        // User info is refreshed on every successful order, even when no view is attached.
        UserInfoManager.getInstance().requestUserInfo();
        if (view != null) {
            view.onPackageOrdered(response);
        }
    }

    @Override
    public void onError(String tag, int code, Object data) {
        if (view != null) {
            view.onPackageOrderFailed(code);
        }
    }
}
