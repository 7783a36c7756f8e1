/*
 * Base for the phone screens that turns GarteraActivity hooks into dialogs: a prompt while the
 * network is down, and a progress dialog between onInitViews and onRelease. Subclasses call these
 * two to show and hide loading.
 */
package com.gartera.mould.phone.activity;

import com.lordara.base.utils.NetworkUtils;
import com.gartera.activity.GarteraActivity;
import com.gartera.mould.phone.dialog.ProgressDialog;
import com.gartera.mould.phone.dialog.PromptDialog;

public abstract class PhoneBaseActivity extends GarteraActivity {

    private PromptDialog promptDialog;
    private ProgressDialog progressDialog;

    @Override
    protected void onNetworkUnavailable() {
        // Shown only when NetworkUtils confirms there is no connection; one dialog is reused
        // during an outage.
        if(!NetworkUtils.isConnected(this)) {
            if(promptDialog == null) {
                promptDialog = new PromptDialog(this);
            }
            promptDialog.show();
        }
    }

    @Override
    protected void onNetworkAvailable() {
        if(promptDialog != null) {
            promptDialog.dismiss();
            // Nulled after dismissal, so the next outage builds a new dialog.
            promptDialog = null;
        }
    }

    @Override
    protected void onInitViews() {
        // The progress dialog appears only while resumed; otherwise the call does nothing.
        if(resumed) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
            }
            progressDialog.show();
        }
    }

    @Override
    protected void onRelease() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
