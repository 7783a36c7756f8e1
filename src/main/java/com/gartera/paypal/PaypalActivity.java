/*
 * Shows a recharge button that starts a fixed 0.01 USD sale through the PayPal SDK's
 * PaymentActivity, then logs the result or shows a toast. The shared payConfig goes both to
 * PayPalService, started in onCreate and stopped in onDestroy, and to each payment Intent, so the
 * service is running before a click opens the payment screen.
 */
package com.gartera.paypal;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.gartera.activity.GarteraActivity;
import com.gartera.base.R;

import java.math.BigDecimal;

public class PaypalActivity extends GarteraActivity {
    /**
     * Built once per process and shared by the service Intent and every payment Intent.
     */
    private static PayPalConfiguration payConfig = new PayPalConfiguration()
            // live 表示生产环境(正式支付)
            .a("live")
            .b("YOUR_PAYPAL_CLIENT_ID");

    @Override
    protected String getPageName() {
        return "支付";
    }

    private View rootView;

    @Override
    protected void onInitViews() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paypal);
        rootView = findViewById(R.id.root);
        // Started here and stopped in onDestroy, so the service lives as long as this screen.
        Intent intent = new Intent(PaypalActivity.this, PayPalService.class);
        intent.putExtra("com.paypal.android.sdk.paypalConfiguration", payConfig);
        startService(intent);
        TextView recharge = (TextView) findViewById(R.id.recharge);
        findViewById(R.id.recharge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initSdk();
            }
        });
        recharge.requestFocus();
    }

    public void initSdk() {
        // 金额、货币、付款描述、付款意图
        PayPalPayment pay = new PayPalPayment(new BigDecimal("0.01"), "USD",
                "测试贝宝线上支付", "sale");
        pay.a();
        // The argument is the current epoch milliseconds with the text custom appended, so each
        // payment gets a different value.
        pay.a(System.currentTimeMillis() + "custom");

        // Request code 0 is not checked in onActivityResult, so any result reaching this activity
        // is handled there.
        Intent intent = new Intent(PaypalActivity.this, PaymentActivity.class);
        // 设置配置
        intent.putExtra("com.paypal.android.sdk.paypalConfiguration", payConfig);
        // 设置支付订单
        intent.putExtra("com.paypal.android.sdk.payment", pay);
        // 启动支付界面
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with a non-null confirmation shows success; resultCode 2 is logged as
        // invalid input, and any other code is ignored.
        if (resultCode == RESULT_OK) {
            PaymentConfirmation confirm =
                    data.getParcelableExtra("com.paypal.android.sdk.paymentConfirmation");
            if (confirm != null) {
                Log.i("PaypalActivity", confirm.a().toString());
                // 支付成功后的操作
                Toast.makeText(PaypalActivity.this,"支付成功",Toast.LENGTH_SHORT).show();
            }
        } else if (resultCode == RESULT_CANCELED) {
            Log.i("PaypalActivity", "The user canceled.");
        } else if (resultCode == 2) {
            // 支付信息或配置无效
            Log.i(
                    "PaypalActivity",
                    "An invalid Payment or PayPalConfiguration was submitted. Please see the docs.");
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the service started in onCreate before the base class tears down.
        stopService(new Intent(this, PayPalService.class));
        super.onDestroy();
    }

    /**
     * The network and release hooks required by GarteraActivity do nothing here.
     */
    @Override
    protected void onNetworkAvailable() {

    }

    @Override
    protected void onNetworkUnavailable() {

    }

    @Override
    protected void onRelease() {

    }
}
