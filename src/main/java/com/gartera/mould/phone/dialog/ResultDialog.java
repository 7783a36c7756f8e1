/*
 * Full-screen result dialog with an icon, title, subtitle and one OK button. Callers set the icon
 * by drawable resource id and the two texts as plain strings, then show it. The OK tap dismisses
 * the dialog and then calls the ResultDialogListener, if one is set. By default it uses the
 * area_code_dialog style rather than a style of its own.
 */
package com.gartera.mould.phone.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartera.mould.phone.ResourceIds;

public class ResultDialog extends Dialog implements View.OnClickListener {
    private ResultDialogListener listener;
    private TextView titleView;
    private TextView subTitleView;
    private TextView okButton;
    private ImageView successIcon;

    public ResultDialog(Context context) {
        this(context, ResourceIds.style.area_code_dialog);
    }

    public ResultDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(ResourceIds.layout.dialog_result);
        Window window = getWindow();
        window.setGravity(Gravity.FILL);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);

        titleView = (TextView) findViewById(ResourceIds.id.result_title);
        subTitleView = (TextView) findViewById(ResourceIds.id.result_sub_title);
        okButton = (TextView) findViewById(ResourceIds.id.ok);
        // The layout's image stays in place until setIcon replaces it with the given drawable
        // resource.
        successIcon = (ImageView) findViewById(ResourceIds.id.success);
        okButton.setOnClickListener(this);
    }

    public void setListener(ResultDialogListener listener) {
        this.listener = listener;
    }

    public void setIcon(int res) {
        successIcon.setImageResource(res);
    }

    /**
     * Either text may be set on its own view independently; the caller supplies ready strings, not
     * resource ids.
     */
    public void setTexts(String title, String subTitle) {
        titleView.setText(title);
        subTitleView.setText(subTitle);
    }

    @Override
    public void onClick(View v) {
        // As in PromptDialog, the dialog is closed before the listener runs, so the callback only
        // has to react to the result.
        dismiss();
        if (listener != null) {
            listener.onOkClick();
        }
    }

    public interface ResultDialogListener {
        void onOkClick();
    }
}
