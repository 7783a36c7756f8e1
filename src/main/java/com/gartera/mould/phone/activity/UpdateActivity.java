package com.gartera.mould.phone.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.lordara.base.utils.AppUtils;
import com.gartera.mould.phone.ResourceIds;
import com.gartera.mould.phone.GarteraPhoneApplication;
import com.gartera.mould.phone.dialog.PromptDialog;

/**
 * Shows one non-cancelable prompt for the APK path passed in the intent extra.
 */
public class UpdateActivity extends PhoneBaseActivity {
    private String apkPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.layout.activity_update);
        apkPath = getIntent().getStringExtra("com.gartera.update.intent.extra");
        // With no path there is nothing to open, so the screen closes before any dialog is built.
        if (TextUtils.isEmpty(apkPath)) {
            finish();
            return;
        }
        PromptDialog dialog = new PromptDialog(this);
        dialog.setTexts(ResourceIds.string.update_prompt, ResourceIds.string.update_prompt_message, ResourceIds.string.update_now);
        dialog.setListener(new PromptDialog.PromptDialogListener() {
            @Override
            public void onOkClick() {
                // The application context is used because this activity finishes right after.
                AppUtils.installApk(GarteraPhoneApplication.getInstance(), apkPath);
                finish();
            }
        });
        // Back and outside touches cannot close it, so OK is the only way out.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected String getPageName() {
        return getString(ResourceIds.string.activity_name_apk_update);
    }
}
