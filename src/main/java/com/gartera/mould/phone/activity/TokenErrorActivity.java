/*
 * Handles a rejected login token. Each path shows a toast with the reason, then clears
 * authorization, which here also opens LoginActivity.
 */
package com.gartera.mould.phone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.gartera.activity.BaseNotAuthorizedActivity;
import com.gartera.mould.phone.R;
import com.gartera.util2.IntentUtil;

public class TokenErrorActivity extends BaseNotAuthorizedActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_token_error);
    }

    @Override
    protected void clearAuthorization() {
        // The base class clears authorization first; only then is the login screen opened.
        super.clearAuthorization();
        IntentUtil.startActivity(this, new Intent(this, LoginActivity.class));
    }

    @Override
    protected void initSdk() {
        // No setup happens here: it shows the expired-token toast and clears authorization at
        // once.
        Toast.makeText(this, R.string.code_token_expired, Toast.LENGTH_LONG).show();
        clearAuthorization();
    }

    @Override
    protected void onUnauthorized() {
        Toast.makeText(this, R.string.global_login_other, Toast.LENGTH_LONG).show();
        clearAuthorization();
    }
}
