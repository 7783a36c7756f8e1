package com.gartera.view.callback;

import com.gartera.bean.response.account.PackageListResponse;

/**
 * PackageListPresenter calls onPackageLoading before each request, then onPackageList or
 * onPackageError.
 */
public interface PackageListView {

    void onPackageList(PackageListResponse response);

    void onPackageError(int status);

    void onPackageLoading();
}
