/*
 * Full-screen single-button notice dialog whose title, message and button label come from string
 * resource ids. Those ids are resolved with the context passed to the constructor. Tapping the
 * button first dismisses the dialog and then calls the PromptDialogListener, if one is set.
 * UpdateActivity uses that callback to start an APK install and then close itself.
 */
package com.gartera.mould.phone.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.gartera.mould.phone.ResourceIds;

public class PromptDialog extends Dialog implements View.OnClickListener {
    private PromptDialogListener listener;
    private TextView titleView;
    private TextView messageView;
    private TextView okButton;
    /**
     * Kept only to resolve the ids given to setTexts.
     */
    private Context context;

    public PromptDialog(Context context) {
        this(context, ResourceIds.style.ask_dialog);
    }

    public PromptDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        setContentView(ResourceIds.layout.dialog_prompt);
        Window window = getWindow();
        window.setGravity(Gravity.FILL);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);

        titleView = (TextView) findViewById(ResourceIds.id.title);
        messageView = (TextView) findViewById(ResourceIds.id.message);
        okButton = (TextView) findViewById(ResourceIds.id.ok);
        okButton.setOnClickListener(this);
    }

    public void setListener(PromptDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Each argument must be a valid string resource id, because getString throws for an unknown
     * one.
     */
    public void setTexts(int title, int message, int ok) {
        titleView.setText(context.getString(title));
        messageView.setText(context.getString(message));
        okButton.setText(context.getString(ok));
    }

    @Override
    public void onClick(View v) {
        // Closing comes before the callback, so the listener need not dismiss the dialog and can
        // finish the screen right away.
        dismiss();
        if (listener != null) {
            listener.onOkClick();
        }
    }

    public interface PromptDialogListener {
        void onOkClick();
    }
}
