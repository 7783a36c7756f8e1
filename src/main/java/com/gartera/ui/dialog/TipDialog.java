/*
 * Builds its layout in code: a vertical, centred column holding an icon that stays hidden until
 * set, a centred message and one button. Callers fill it through setInfoText, setInfoIcon and
 * setButtonText and choose with setDismissible whether back or an outside tap closes it. Clicks
 * always pass RESULT_BUTTON, and with no listener set the click simply closes the dialog.
 */
package com.gartera.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Notice dialog: an icon, a message and one button. The button reports to the listener, which
 * decides whether the dialog closes.
 */
public class TipDialog extends Dialog {

    /**
     * resultCode given to onButtonClick for the dialog's button.
     */
    public static final int RESULT_BUTTON = DialogInterface.BUTTON_POSITIVE;

    private ImageView iconView;
    private TextView infoView;
    private Button button;
    private OnButtonClickListener listener;

    public TipDialog(Context context) {
        super(context);
        // 24dp in pixels for the current screen: at density 2.0 this is 48px on each side, and the
        // message gets half of it, 24px, above and below.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                context.getResources().getDisplayMetrics());
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setPadding(pad, pad, pad, pad);

        iconView = new ImageView(context);
        // GONE keeps the empty icon from taking space until setInfoIcon shows it.
        iconView.setVisibility(View.GONE);
        content.addView(iconView);

        infoView = new TextView(context);
        infoView.setGravity(Gravity.CENTER);
        infoView.setPadding(0, pad / 2, 0, pad / 2);
        content.addView(infoView);

        button = new Button(context);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener the dialog stays open unless onButtonClick calls dismiss, so a
                // caller can keep a blocking notice on screen.
                if (listener != null) {
                    listener.onButtonClick(RESULT_BUTTON, TipDialog.this);
                } else {
                    dismiss();
                }
            }
        });
        content.addView(button);
        setContentView(content);
    }

    public void setInfoText(int resId) {
        infoView.setText(resId);
    }

    /**
     * This is the only place the icon becomes visible; nothing here hides it again.
     */
    public void setInfoIcon(int resId) {
        iconView.setImageResource(resId);
        iconView.setVisibility(View.VISIBLE);
    }

    public void setButtonText(int resId) {
        button.setText(resId);
    }

    /**
     * False keeps the dialog open on back and on a touch outside it.
     */
    public void setDismissible(boolean dismissible) {
        // Both are needed: setCancelable covers the back key, setCanceledOnTouchOutside covers
        // taps outside the window.
        setCancelable(dismissible);
        setCanceledOnTouchOutside(dismissible);
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    public interface OnButtonClickListener {
        void onButtonClick(int resultCode, TipDialog dialog);
    }
}
