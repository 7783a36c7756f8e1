/*
 * Screen with no layout of its own that runs the account and package check after login.
 * PackagePromptPresenter is created and started in onCreate, then calls back here. Progress
 * callbacks map onto the inherited onInitViews and onRelease, authorization failures show a retry
 * or exit dialog, and every package outcome opens LivePhoneActivity.
 */
package com.gartera.mould.phone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.gartera.data.presenter.account.PackagePromptPresenter;
import com.gartera.mould.phone.ResourceIds.string;
import com.gartera.mould.phone.dialog.AskDialog;
import com.gartera.mould.phone.dialog.PromptDialog;
import com.gartera.util2.IntentUtil;
import com.gartera.view.contract.SettingsContract;

public class PackagePromptActivity extends PhoneBaseActivity implements SettingsContract.SettingsView {
    private PackagePromptPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(PackagePromptActivity.class.getSimpleName(),"------onCreate--------");
        presenter = new PackagePromptPresenter(this);
        // init must follow construction; from here on the presenter drives this screen through the
        // SettingsView callbacks.
        presenter.init();
    }

    @Override
    protected String getPageName() {
        return getString(string.activity_name_package_prompt);
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onProgressDismissed() {
        Log.i(PackagePromptActivity.class.getSimpleName(),"------dismissProgress--------");
        onRelease();
    }

    @Override
    public void onProgressShown() {
        Log.i(PackagePromptActivity.class.getSimpleName(),"------showProgress--------");
        onInitViews();
    }

    @Override
    public void onAuthorizationRetry() {
        Log.i(PackagePromptActivity.class.getSimpleName(),"------showAuthorizationRetry--------");
        AskDialog dialog = new AskDialog(this);
        dialog.setContent(getString(string.global_prompt), getString(string.authorization_error_request), getString(string.global_retry), getString(string.global_exit));
        dialog.setListener(new AskDialog.AskDialogListener() {
            @Override
            public void onLeftClick() {
                // Retry closes this dialog and runs authorization again with the same presenter.
                dialog.dismiss();
                presenter.startAuthorization();
            }

            // Exit finishes the screen and then ends the whole process with status 0.
            @Override
            public void onRightClick() {
                finish();
                System.exit(0);
            }
        });
        dialog.show();
    }

    @Override
    public void onNotAuthorized() {
        Log.i(PackagePromptActivity.class.getSimpleName(),"------showNotAuthorization--------");
        // An outright refusal offers no retry: OK finishes the screen and ends the process.
        PromptDialog promptDialog = new PromptDialog(PackagePromptActivity.this);
        promptDialog.setTexts(string.global_prompt, string.authorization_error_out, string.global_ok);
        promptDialog.setListener(new PromptDialog.PromptDialogListener() {
            @Override
            public void onOkClick() {
                finish();
                System.exit(0);
            }
        });
        promptDialog.show();
    }

    @Override
    public void onGotoActivate() {
        Log.i(PackagePromptActivity.class.getSimpleName(),"------gotoActivate--------");
        // Activation, full expiry, normal status and an expiry prompt all lead to the same live
        // screen.
        IntentUtil.startActivity(this, new Intent(this, LivePhoneActivity.class));
    }

    @Override
    public void onAllExpired() {
        Log.i(PackagePromptActivity.class.getSimpleName(),"------showAllExpireDialog--------");
        IntentUtil.startActivity(this, new Intent(this, LivePhoneActivity.class));
    }

    @Override
    public void onNormal() {
        Log.i(PackagePromptActivity.class.getSimpleName(),"------onNormal--------");
        IntentUtil.startActivity(this, new Intent(this, LivePhoneActivity.class));
    }

    @Override
    public void onShowExpirePrompt(String expireName, String expireTime) {
        Log.i(PackagePromptActivity.class.getSimpleName(),"------onShowExpirePrompt--------");
        IntentUtil.startActivity(this, new Intent(this, LivePhoneActivity.class));
    }
}
