/*
 * Full-screen loading dialog showing an animated ImageProgress. The animation follows visibility:
 * show starts it after the dialog appears, and dismiss stops it after the dialog closes. The
 * constructor calls initView, which sets the layout, finds the progress view and stretches the
 * window. A subclass that overrides initView therefore runs its override before its own field
 * initializers.
 */
package com.gartera.mould.phone.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.gartera.base.BaseResourceIds;
import com.gartera.ui.view.ImageProgress;

public class ProgressDialog extends Dialog {
    private ImageProgress progressBar;

    public ProgressDialog(Context context) {
        this(context, BaseResourceIds.style.full_dialog);
    }

    public ProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    protected void initView() {
        setContentView(BaseResourceIds.layout.dialog_layout_progress);
        progressBar = (ImageProgress) findViewById(BaseResourceIds.id.dialog_progress_bar);
        Window window = getWindow();
        window.setGravity(Gravity.FILL);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
    }

    // The progress dialog cannot be closed with the back key.
    @Override
    public void onBackPressed() {
    }

    @Override
    public void show() {
        super.show();
        progressBar.startProgress();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // progressBar is found in initView, so a subclass layout must still provide that view for
        // show and dismiss to work.
        progressBar.stopProgress();
    }
}
