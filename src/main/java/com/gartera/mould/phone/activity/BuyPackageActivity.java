/*
 * Screen that lists packages and buys one with the account's balance. onCreate wires the views and
 * calls initSdk, which binds an adapter to the packages list and asks PackageListPresenter for the
 * list. The presenter reports back through onRequestStart, onPackageListLoaded and
 * onPackageListFailed. Tapping a row opens a reused AskDialog whose texts depend on whether
 * Session's rate covers the price. Its right button either places the order through a lazily built
 * PackageOrderPresenter or opens RechargeActivity, and order results come back through
 * onPackageOrdered and onPackageOrderFailed into a ResultDialog.
 */
package com.gartera.mould.phone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.gartera.Session;
import com.gartera.bean.response.account.PackageListResponse;
import com.gartera.bean.response.account.PackageOrderResponse;
import com.gartera.data.presenter.PackageListPresenter;
import com.gartera.data.presenter.PackageOrderPresenter;
import com.gartera.mould.phone.R;
import com.gartera.mould.phone.adapter.PackageAdapter;
import com.gartera.mould.phone.dialog.AskDialog;
import com.gartera.mould.phone.dialog.ResultDialog;
import com.gartera.mould.phone.widget.TitleView;
import com.gartera.util2.ErrorCodeUtil;
import com.gartera.view.callback.PackageListView;
import com.gartera.view.callback.PackageOrderView;

import java.util.ArrayList;
import java.util.List;

public class BuyPackageActivity extends PhoneBaseActivity implements AdapterView.OnItemClickListener, PackageListView, PackageOrderView {

    private ListView packageListView;
    private TextView noPackageView;
    private TitleView titleView;

    private List<PackageListResponse.PackagesBean> packages;
    private PackageAdapter packageAdapter;

    private PackageOrderPresenter packageOrderPresenter;
    private PackageListPresenter packageListPresenter;

    private PackageListResponse.PackagesBean selectedPackage;
    private AskDialog confirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_package);
        packageListView = (ListView) findViewById(R.id.package_list_view);
        noPackageView = (TextView) findViewById(R.id.no_package);
        titleView = (TitleView) findViewById(R.id.title_view);
        titleView.setTitle(getString(R.string.buy_package), ContextCompat.getColor(this, R.color.black));
        titleView.setBackIcon(R.mipmap.back_black);
        initSdk();
    }

    @Override
    protected void onDestroy() {
        // The reused confirmation dialog is dismissed before the activity goes away, so its window
        // is not left attached to a destroyed activity.
        if (confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
        super.onDestroy();
    }

    private void initSdk() {
        // The adapter keeps this same list instance, so later updates must change its contents in
        // place rather than assign a new list.
        packages = new ArrayList<>();
        packageAdapter = new PackageAdapter(this, packages);
        packageListView.setAdapter(packageAdapter);
        packageListView.setOnItemClickListener(this);

        packageListPresenter = new PackageListPresenter(this);
        packageListPresenter.loadPackageList();
        titleView.setTitle(getString(R.string.buy_package));
    }

    @Override
    protected String getPageName() {
        return getString(R.string.activity_name_package_purchase);
    }

    @Override
    public void onPackageListFailed(int code) {
        int messageId = ErrorCodeUtil.getMessageResId(code);
        String errorMessage;
        // An unmapped code (-1) falls back to code_error with the number as text, e.g. code 42
        // becomes code_error formatted with "42".
        if (messageId != -1) {
            errorMessage = getString(messageId);
        } else {
            errorMessage = getString(R.string.code_error, "" + code);
        }

        showResultDialog(getString(R.string.buy_fail), errorMessage);
    }

    @Override
    public void onPackageListLoaded(PackageListResponse response) {
        // Pairs with onInitViews from onRequestStart.
        onRelease();
        List<PackageListResponse.PackagesBean> packagesBeans = response.getPackagesList();
        if (packagesBeans != null && packagesBeans.size() > 0) {
            showContent(true);
            // clear plus addAll replaces the items inside the list the adapter already holds;
            // notifyDataSetChanged then redraws the rows.
            packages.clear();
            packages.addAll(packagesBeans);
            packageAdapter.notifyDataSetChanged();
        } else {
            // A null or empty list shows the no-package text and hides the list; items from an
            // earlier load stay in packages but are not visible.
            showContent(false);
        }
    }

    private void showContent(boolean show) {
        if (show) {
            noPackageView.setVisibility(View.GONE);
            packageListView.setVisibility(View.VISIBLE);
        } else {
            noPackageView.setVisibility(View.VISIBLE);
            packageListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPackageOrdered(PackageOrderResponse response) {
        // The expiry from the response is appended directly to the localized prefix, with no
        // separator added here.
        showResultDialog(getString(R.string.buy_package_success), getString(R.string.settings_package_recharge_success_until) + response.getExpires());
    }

    @Override
    public void onPackageOrderFailed(int code) {
        int messageId = ErrorCodeUtil.getMessageResId(code);
        String errorMessage;
        if (messageId != -1) {
            errorMessage = getString(messageId);
        } else {
            errorMessage = getString(R.string.code_error, "" + code);
        }

        showResultDialog(getString(R.string.buy_fail), errorMessage);
    }

    @Override
    public void onRequestStart() {
        onInitViews();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the same list the adapter draws, so the clicked row maps to its
        // package.
        PackageListResponse.PackagesBean packageBean = packages.get(position);
        confirmPurchase(packageBean);
    }

    private void showResultDialog(String title, String message) {
        // resumed comes from the base activity; when it is false the result is dropped, not
        // queued, so a result arriving while the screen is in the background is never shown.
        if (resumed) {
            ResultDialog resultDialog = new ResultDialog(this);
            resultDialog.setTexts(title, message);
            resultDialog.show();
        }
    }

    private void confirmPurchase(PackageListResponse.PackagesBean packageBean) {
        // Clicks are ignored while not resumed, so no dialog is built over a paused screen.
        if (packageBean == null || !resumed) {
            return;
        }

        // One dialog is created lazily and reused; each call below resets its texts and listener
        // so they refer to the newly clicked package.
        if (confirmDialog == null) {
            confirmDialog = new AskDialog(this);
        }

        // Example: rate 50 and price 30 give canBuy true and the confirm texts; rate 20 and price
        // 30 give false and the buy_fail texts that show the rate 20, with a recharge button.
        final boolean canBuy = Session.getInstance().getRate() >= packageBean.getPrice();
        if (canBuy) {
            confirmDialog.setContent(getString(R.string.buy_confirm), getString(R.string.buy_confirm_message, "" + packageBean.getPrice()),
                    getString(R.string.global_cancel), getString(R.string.global_ok));
        } else {
            confirmDialog.setContent(getString(R.string.buy_fail), getString(R.string.buy_fail_message, "" + Session.getInstance().getRate()),
                    getString(R.string.understand), getString(R.string.go_recharge));
        }

        // The listener captures this call's packageBean and canBuy; the next click replaces both
        // by setting a new listener.
        confirmDialog.setListener(new AskDialog.AskDialogListener() {

            @Override
            public void onLeftClick() {
                // The left button only records the package and closes the dialog; nothing is
                // bought.
                selectedPackage = packageBean;
                confirmDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                selectedPackage = packageBean;
                confirmDialog.dismiss();
                // When the balance was short, the right button leads to recharging instead of
                // ordering.
                if (!canBuy) {
                    confirmDialog.dismiss();
                    startActivity(new Intent(BuyPackageActivity.this, RechargeActivity.class));
                } else {
                    // The order presenter is built on the first confirmed purchase and reused
                    // afterwards.
                    if (packageOrderPresenter == null) {
                        packageOrderPresenter = new PackageOrderPresenter(BuyPackageActivity.this);
                    }
                    confirmDialog.dismiss();
                    packageOrderPresenter.createOrder(packageBean.getId(), packageBean.getPrice(), 1, "");
                }
            }
        });
        confirmDialog.show();
    }
}
