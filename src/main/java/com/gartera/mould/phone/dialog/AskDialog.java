/*
 * Full-screen two-button confirmation dialog whose title, message and button labels are set by the
 * caller through setContent. Both buttons report to one AskDialogListener, and onClick checks
 * which view was tapped to pick onLeftClick or onRightClick. The dialog never dismisses itself on
 * a tap, so the listener decides whether to close it. Taps made before setListener is called do
 * nothing.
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

public class AskDialog extends Dialog implements View.OnClickListener {
    private TextView titleView;
    private TextView messageView;
    private TextView leftButton;
    private TextView rightButton;

    private AskDialogListener listener;

    public AskDialog(Context context) {
        this(context, ResourceIds.style.ask_dialog);
    }

    public AskDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(ResourceIds.layout.dialog_ask);
        Window window = getWindow();
        window.setGravity(Gravity.FILL);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);

        titleView = (TextView) findViewById(ResourceIds.id.ask_title);
        messageView = (TextView) findViewById(ResourceIds.id.ask_message);
        leftButton = (TextView) findViewById(ResourceIds.id.left);
        rightButton = (TextView) findViewById(ResourceIds.id.right);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    public void setListener(AskDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Takes plain strings, unlike PromptDialog, which takes resource ids; the views already exist,
     * since the constructor looks them up.
     */
    public void setContent(String title, String message, String left, String right) {
        titleView.setText(title);
        messageView.setText(message);
        leftButton.setText(left);
        rightButton.setText(right);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            if (v == leftButton) {
                listener.onLeftClick();
            } else if (v == rightButton) {
                listener.onRightClick();
            }
        }
    }

    /**
     * Neither callback is given the dialog, so an implementation that wants to close it must keep
     * its own reference and call dismiss.
     */
    public interface AskDialogListener {
        void onLeftClick();

        void onRightClick();
    }
}
