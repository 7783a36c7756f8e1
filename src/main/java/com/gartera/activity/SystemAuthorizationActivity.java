/*
 * Blocking screen that shows a tip dialog which cannot be dismissed and has a single exit button.
 * Pressing the button finishes the activity and ends the process.
 */
package com.gartera.activity;

import android.os.Bundle;

import com.lordara.base.version.VManager;
import com.gartera.res.ResourceIds;
import com.gartera.ui.dialog.TipDialog;

public class SystemAuthorizationActivity extends GarteraActivity implements TipDialog.OnButtonClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VManager.INSTANCE.check(this);
        TipDialog dialog = new TipDialog(this);
        dialog.setInfoText(ResourceIds.StringIds.system_authorization_info);
        dialog.setInfoIcon(ResourceIds.DrawableIds.dialog_big_info);
        dialog.setButtonText(ResourceIds.StringIds.global_exit);
        // With dismissal off, the button is the only way out of this dialog.
        dialog.setDismissible(false);
        dialog.setOnButtonClickListener(this);
        dialog.show();
    }

    @Override
    protected void onInitViews() {

    }

    @Override
    protected void onRelease() {

    }

    @Override
    protected void onNetworkAvailable() {

    }

    @Override
    protected void onNetworkUnavailable() {

    }

    @Override
    protected String getPageName() {
        return getString(ResourceIds.StringIds.activity_name_system_authorized);
    }

    @Override
    public void onButtonClick(int resultCode, TipDialog dialog) {
        finish();
        // System.exit(0) ends the whole process, not just this activity.
        System.exit(0);

    }
}
