package com.gartera.view.callback;

import com.gartera.bean.response.account.PackageListResponse;

/**
 * PackageListPresenter calls onRequestStart before each request, then onPackageListLoaded or
 * onPackageListFailed.
 */
public interface PackageListView {

    void onPackageListLoaded(PackageListResponse response);

    void onPackageListFailed(int status);

    void onRequestStart();
}
