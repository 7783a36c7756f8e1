/*
 * Splash screen for the phone build: it sets up the screen layout, lets BaseSplashActivity load
 * start-up data, starts an update check, and then routes to the package prompt or to
 * login/register. If the area code cannot be loaded, it offers retry or exit.
 */
package com.gartera.mould.phone.activity;

import android.content.Intent;
import android.os.Bundle;

import com.gartera.activity.BaseSplashActivity;
import com.gartera.mould.phone.R;
import com.gartera.mould.phone.dialog.AskDialog;
import com.gartera.mould.phone.helper.UpdateChecker;
import com.gartera.mould.phone.util.ScreenLayoutHelper;

public class PhoneSplashActivity extends BaseSplashActivity {

    private AskDialog errorDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the layout setup is in place for whatever the base class
        // does there.
        ScreenLayoutHelper.initLayout(this);
        super.onCreate(savedInstanceState);
        new UpdateChecker().checkUpdate();
    }

    @Override
    protected void onAreaCodeFailed() {
        // A new dialog is built only when none is showing, so repeated failures do not stack
        // dialogs. The left button retries through reloadData and the right one closes the splash.
        if (errorDialog == null || !errorDialog.isShowing()) {
            errorDialog = new AskDialog(this);
            errorDialog.setListener(new AskDialog.AskDialogListener() {
                @Override
                public void onLeftClick() {
                    errorDialog.dismiss();
                    reloadData();
                }

                @Override
                public void onRightClick() {
                    errorDialog.dismiss();
                    finish();
                }
            });

            errorDialog.setContent(getString(R.string.global_prompt), getString(R.string.are_code_get_fail), getString(R.string.global_retry), getString(R.string.global_exit));
            errorDialog.show();
        }
    }

    @Override
    protected boolean isClipFillMode() {
        return false;
    }

    @Override
    protected void handleResult(int routingPhase) {
        // Any pending error dialog is closed before leaving.
        if (errorDialog != null) {
            errorDialog.dismiss();
        }
        // Logged in (1) or home (3) leads to the package prompt; the guide (2) and a login error (4)
        // lead to login/register.
        if (routingPhase == 1 || routingPhase == 3) {
            startActivity(new Intent(this, PackagePromptActivity.class));
            finish();
        } else {
            startActivity(new Intent(this, LoginRegisterActivity.class));
            finish();
        }
    }
}
