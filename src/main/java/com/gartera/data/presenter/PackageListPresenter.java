/*
 * Loads the package list for a PackageListView. loadPackageList notifies the view and then sends
 * the request, and the response or error code is passed straight on. The view is used without a
 * null check, so it must be non-null.
 */
package com.gartera.data.presenter;

import com.lordara.base.debug.logger.Logger;
import com.gartera.bean.response.account.PackageListResponse;
import com.gartera.http.request.BasePresenter;
import com.gartera.http.request.user.PackageListRequest;
import com.gartera.view.callback.PackageListView;

public class PackageListPresenter extends BasePresenter {

    private PackageListView view;

    private String requestId;

    public PackageListPresenter(PackageListView view) {
        this.view = view;
    }

    public void loadPackageList() {
        view.onRequestStart();
        requestId = new PackageListRequest().execute(this, PackageListResponse.class);
    }

    @Override
    public void onSuccess(String tag, Object data) {
        // The cast relies on execute having been given PackageListResponse.class. The response is
        // logged before the view receives it.
        PackageListResponse response = (PackageListResponse) data;
        Logger.log("PackageListResponse", "onHttpSuccess   response:" + response);
        view.onPackageListLoaded(response);
    }

    @Override
    public void onError(String tag, int code, Object data) {
        view.onPackageListFailed(code);
    }
}
