package com.paypal.android.sdk.payments;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the PayPal Android SDK (not served by any registry reached here), a billing
 * stand-in: no payment is ever made. Member names are the ones the app calls.
 * PaymentConfirmActivity: finishes at once with RESULT_CANCELED.
 */
public class PaymentConfirmActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
