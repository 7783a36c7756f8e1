/*
 * Lets the user type a recharge value and submit it through RechargePresenter, which replies
 * through RechargeView. Success shows a dialog that closes the screen on OK. Failure dismisses the
 * progress dialog and writes a message into the error text view.
 */
package com.gartera.mould.phone.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartera.bean.RechargeBean;
import com.gartera.data.presenter.RechargePresenter;
import com.gartera.mould.phone.R;
import com.gartera.mould.phone.dialog.ResultDialog;
import com.gartera.mould.phone.widget.TitleView;
import com.gartera.util2.ErrorCodeUtil;
import com.gartera.view.callback.RechargeView;

public class RechargeActivity extends PhoneBaseActivity implements View.OnClickListener, RechargeView {
    private RechargePresenter rechargePresenter;

    private TitleView titleView;
    private EditText rechargeEdit;
    private TextView rechargeButton;
    private TextView errorTextView;
    private LinearLayout rechargeContentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        rechargeEdit = findViewById(R.id.recharge_edit);
        errorTextView = findViewById(R.id.error_text);
        rechargeButton = findViewById(R.id.recharge);
        rechargeContentLayout = findViewById(R.id.recharge_content);
        titleView = findViewById(R.id.title_view);

        rechargeButton.setOnClickListener(this);

        titleView.setTitle(getString(R.string.recharge), ContextCompat.getColor(this, R.color.black));
        titleView.setBackIcon(R.drawable.back_black);

        rechargePresenter = new RechargePresenter(this);
    }

    @Override
    protected String getPageName() {
        return getString(R.string.activity_name_recharge);
    }

    @Override
    public void onRechargeSuccess(RechargeBean rechargeBeanResponse) {
        // The dialog appears only while resumed; a success that arrives while paused shows nothing
        // and leaves the screen open.
        if (resumed) {
            ResultDialog resultDialog = new ResultDialog(this);
            resultDialog.setIcon(R.drawable.smile_red);
            resultDialog.setTexts(getString(R.string.recharge_success), "");
            resultDialog.setListener(new ResultDialog.ResultDialogListener() {
                @Override
                public void onOkClick() {
                    finish();
                }
            });
            resultDialog.show();
        }
    }

    @Override
    public void onRechargeError(int errorCode) {
        // onRelease dismisses the progress dialog from PhoneBaseActivity before the message
        // appears.
        onRelease();
        showError(errorCode);
    }

    private void showError(int errorCode) {
        int msgId = ErrorCodeUtil.getMessageResId(errorCode);

        String msg;

        // -1 means the code has no mapped message; code_error is then formatted with the number,
        // so 1234 fills in "1234".
        if (msgId != -1) {
            msg = getString(msgId);
        } else {
            msg = getString(R.string.code_error, errorCode + "");
        }

         errorTextView.setVisibility(View.VISIBLE);
         errorTextView.setText(msg);
    }

    @Override
    public void onClick(View view) {
        if (view == rechargeButton) {
            String text = rechargeEdit.getText().toString();
            // Empty input never reaches the presenter and shows the hint in the error view
            // instead; other text is sent as typed, without trimming.
            if (!TextUtils.isEmpty(text)) {
                rechargePresenter.recharge(text);
            } else {
                errorTextView.setVisibility(View.VISIBLE);
                errorTextView.setText(getString(R.string.hint_recharge_text));
            }
        }
    }
}
