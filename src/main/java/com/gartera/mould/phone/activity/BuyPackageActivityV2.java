/*
 * Screen that lists packages and pays for a chosen one through the PayPal SDK. onCreate loads the
 * package list, creates a TransactionPresenter and starts PayPalService with the static
 * configuration; onDestroy stops the service again. A purchase runs as a chain. The dialog's right
 * button calls placeOrder, and onTransactionCreated stores the returned id in paymentOrderId and
 * calls startPayPalPayment. onActivityResult then confirms that id with the presenter once PayPal
 * returns a confirmation. selectedPackage and paymentOrderId carry the state along this chain, so
 * each step relies on the one before having set them.
 */
package com.gartera.mould.phone.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.gartera.Session;
import com.gartera.bean.response.account.PackageListResponse;
import com.gartera.bean.response.account.PackageOrderResponse;
import com.gartera.data.presenter.PackageListPresenter;
import com.gartera.data.presenter.transaction.TransactionPresenter;
import com.gartera.mould.phone.R;
import com.gartera.mould.phone.adapter.PackageAdapter;
import com.gartera.mould.phone.dialog.AskDialog;
import com.gartera.mould.phone.dialog.ResultDialog;
import com.gartera.mould.phone.widget.TitleView;
import com.gartera.util2.ErrorCodeUtil;
import com.gartera.view.contract.RegisterContract;
import com.gartera.view.callback.PackageListView;
import com.gartera.view.callback.PackageOrderView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class BuyPackageActivityV2 extends PhoneBaseActivity implements AdapterView.OnItemClickListener, PackageListView, PackageOrderView, RegisterContract.RegisterView {

    private ListView packageListView;
    private TextView noPackageView;
    private TitleView titleView;

    private List<PackageListResponse.PackagesBean> packages;
    private PackageAdapter packageAdapter;

    private PackageListPresenter packageListPresenter;

    private PackageListResponse.PackagesBean selectedPackage;
    private AskDialog confirmDialog;

    private String paymentOrderId;
    private TransactionPresenter transactionPresenter;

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

        // Created in onCreate because onDestroy and every purchase step call it.
        transactionPresenter = new TransactionPresenter(this);

        // The service starts with the same configuration that is later passed to PaymentActivity.
        Intent intent = new Intent(this, PayPalService.class);
        intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, payPalConfig);
        startService(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked; startPayPalPayment is the only caller of
        // startActivityForResult here, using code 0.
        if (resultCode == Activity.RESULT_OK) {
            // data can be null, so the confirmation is read only when an Intent came back.
            PaymentConfirmation confirm =
                    data == null ? null : data.getParcelableExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION);

            if (confirm != null) {
                Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
                // Confirms the transaction id stored by onTransactionCreated, which is the id
                // attached to this payment.
                transactionPresenter.confirmTransaction(paymentOrderId);
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            Toast.makeText(this, "支付取消", Toast.LENGTH_SHORT).show();
            // Cancelled, invalid and any other non-OK result all end with onRelease.
            onRelease();
        } else if (resultCode == PaymentActivity.RESULT_EXTRAS_INVALID) {
            Toast.makeText(this, "支付无效", Toast.LENGTH_SHORT).show();
            onRelease();
        } else {
            onRelease();
        }
    }

    @Override
    protected void onDestroy() {
        if (confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
        // Stops the service started in onCreate and calls cancelPolling on the transaction
        // presenter before the base class tears down.
        stopService(new Intent(this, PayPalService.class));
        transactionPresenter.cancelPolling();
        super.onDestroy();
    }

    private void initSdk() {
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
        if (messageId != -1) {
            errorMessage = getString(messageId);
        } else {
            errorMessage = getString(R.string.code_error, "" + code);
        }

        showResultDialog(getString(R.string.buy_fail), errorMessage);
    }

    @Override
    public void onPackageListLoaded(PackageListResponse response) {
        // Ends the view state that onRequestStart entered through onInitViews before the list is
        // filled or hidden.
        onRelease();
        List<PackageListResponse.PackagesBean> packagesBeans = response.getPackagesList();
        // A null or empty list switches to the no-package text; otherwise the adapter's own list
        // is refilled in place and redrawn.
        if (packagesBeans != null && packagesBeans.size() > 0) {
            showContent(true);
            packages.clear();
            packages.addAll(packagesBeans);
            packageAdapter.notifyDataSetChanged();
        } else {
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
        showResultDialog(getString(R.string.buy_package_success), getString(R.string.settings_package_recharge_success_until) + response.getExpires());
    }

    @Override
    public void onPackageOrderFailed(int code) {
        int messageId = ErrorCodeUtil.getMessageResId(code);
        String errorMessage;
        // An unmapped code (-1) falls back to code_error with the number as text, e.g. code 7
        // becomes code_error formatted with "7".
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
        PackageListResponse.PackagesBean packageBean = packages.get(position);
        confirmPurchase(packageBean);
    }

    private void showResultDialog(String title, String message) {
        // When resumed is false the result dialog is skipped entirely, not deferred.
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

        if (confirmDialog == null) {
            confirmDialog = new AskDialog(this);
        }

        // canBuy only chooses the dialog texts here. The right button creates the transaction.
        final boolean canBuy = Session.getInstance().getRate() >= packageBean.getPrice();
        // Example: rate 10 and price 25 select the buy_fail texts, which show the rate 10.
        if (canBuy) {
            confirmDialog.setContent(getString(R.string.buy_confirm), getString(R.string.buy_confirm_message, "" + packageBean.getPrice()),
                    getString(R.string.global_cancel), getString(R.string.global_ok));
        } else {
            confirmDialog.setContent(getString(R.string.buy_fail), getString(R.string.buy_fail_message, "" + Session.getInstance().getRate()),
                    getString(R.string.understand), getString(R.string.go_recharge));
        }

        confirmDialog.setListener(new AskDialog.AskDialogListener() {

            @Override
            public void onLeftClick() {
                selectedPackage = packageBean;
                confirmDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                // selectedPackage must be set before placeOrder, which reads it, and it stays set
                // for startPayPalPayment after the transaction is created.
                selectedPackage = packageBean;
                placeOrder();
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    private void placeOrder() {
        // The package id is sent as a string; the answer arrives in onTransactionCreated or
        // onTransactionCreateFailed.
        transactionPresenter.createTransaction("" + selectedPackage.getId());
    }

    private static PayPalConfiguration payPalConfig = new PayPalConfiguration()
            .a("live")
            .b("YOUR_PAYPAL_CLIENT_ID");

    private void startPayPalPayment() {
        // The amount and item name come from selectedPackage, in US dollars, with the sale payment
        // intent.
        PayPalPayment payment = new PayPalPayment(
                new BigDecimal(selectedPackage.getPrice()), "USD", selectedPackage.getName(), PayPalPayment.PAYMENT_INTENT_SALE);

        payment.a();
        payment.a(paymentOrderId);

        Intent intent = new Intent(this, PaymentActivity.class);
        intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, payPalConfig);
        intent.putExtra(PaymentActivity.EXTRA_PAYMENT, payment);
        // Request code 0; the outcome arrives in onActivityResult.
        startActivityForResult(intent, 0);
    }

    @Override
    public void showErrors(List<Integer> ids) {

    }

    @Override
    public void onTransactionCreated(String id) {
        // Stored before the payment starts because onActivityResult confirms this id after PayPal
        // returns.
        paymentOrderId = id;
        startPayPalPayment();
    }

    @Override
    public void onTransactionCreateFailed(int code) {
        // Only shows a toast; no payment is started for this package.
        Toast.makeText(this, "获取订单失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onTransactionConfirmed() {
        Toast.makeText(this, "确认订单成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onTransactionConfirmFailed(int code) {
        Toast.makeText(this, "确认订单失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setLoading(boolean enable) {
        if (enable) {
            onInitViews();
        } else {
            onRelease();
        }
    }
}
