package com.paypal.android.sdk.payments;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the PayPal Android SDK (not served by any registry reached here), a billing
 * stand-in: no payment is ever made. Member names are the ones the app calls.
 * PaymentActivity: finishes at once, unpaid. The result is RESULT_CANCELED, or
 * RESULT_EXTRAS_INVALID when the payment or the configuration is missing; it never returns a
 * confirmation.
 */
public class PaymentActivity extends Activity {

    public static final String EXTRA_PAYMENT = "com.paypal.android.sdk.payment";
    public static final String EXTRA_RESULT_CONFIRMATION = "com.paypal.android.sdk.paymentConfirmation";
    public static final int RESULT_EXTRAS_INVALID = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean valid = getIntent().hasExtra(EXTRA_PAYMENT)
                && getIntent().hasExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION);
        setResult(valid ? RESULT_CANCELED : RESULT_EXTRAS_INVALID);
        finish();
    }
}
