/*
 * Full-screen dialog that steps through the pages of a PhoneLiveGuideView built in code and set as
 * its content. Both the back key and the view's understand button ask the view for its next guide.
 * The dialog closes only when showNextGuide returns false. On that last step, back goes through
 * the default back handling, while the button calls dismiss directly.
 */
package com.gartera.mould.phone.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.gartera.mould.phone.ResourceIds;
import com.gartera.mould.phone.widget.PhoneLiveGuideView;

public class GuideDialog extends Dialog implements View.OnClickListener {
    private PhoneLiveGuideView guideView;

    public GuideDialog(Context context) {
        this(context, ResourceIds.style.guide_dialog);
    }

    public GuideDialog(Context context, int themeResId) {
        super(context, themeResId);
        guideView = new PhoneLiveGuideView(context);
        setContentView(guideView);
        Window window = getWindow();
        window.setGravity(Gravity.FILL);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
        guideView.setOnUnderstandClickListener(this);
    }

    @Override
    public void onBackPressed() {
        boolean result = guideView.showNextGuide();
        if (!result) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        boolean result = guideView.showNextGuide();
        if (!result) {
            dismiss();
        }
    }
}
