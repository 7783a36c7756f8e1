/*
 * Runs a two-step password reset on one layout: first the user enters an area code, phone number
 * and SMS code, then, once the code checks out, a new password twice. resetMode records the step.
 * showForgetPasswordStep and showResetPasswordStep swap which views are visible, and back from the
 * title icon or the system returns from the second step to the first. CountdownPresenter sends the
 * code and ticks the resend button, VerificationCodePresenter checks the code, and
 * ResetPasswordPresenter submits the new password. Results come back through the contract
 * callbacks, which advance the step, toast an error, or show a dialog leading to LoginActivity.
 */
package com.gartera.mould.phone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartera.Session;
import com.gartera.data.presenter.CountdownPresenter;
import com.gartera.data.presenter.ResetPasswordPresenter;
import com.gartera.data.presenter.VerificationCodePresenter;
import com.gartera.mould.phone.R;
import com.gartera.mould.phone.dialog.ResultDialog;
import com.gartera.mould.phone.widget.TitleView;
import com.gartera.util2.IntentUtil;
import com.gartera.input.debug.KeyboardUtil;
import com.gartera.view.contract.ChangePasswordContract;
import com.gartera.view.contract.CountdownContract;
import com.gartera.view.contract.VerificationCodeContract;

import java.util.List;

public class PhoneFindPassActivity extends BaseAccountActivity implements
        View.OnClickListener, ChangePasswordContract.ChangePasswordView,
        VerificationCodeContract.VerificationCodeView, CountdownContract.CountdownView {

    private VerificationCodePresenter phoneResetPresenter;
    private ResetPasswordPresenter passwordResetPresenter;
    private CountdownPresenter sendCodePresenter;

    /**
     * False on the phone step and true on the password step; the back branch of onClick and
     * onBackPressed read it to choose between finishing and stepping back.
     */
    private boolean resetMode;

    private LinearLayout phoneContentLayout;
    private TitleView titleView;
    private TextView mainTipsView;
    private TextView subTipsView;

    private TextView areaCodeView;

    private EditText phoneNumberEdit;
    private EditText verificationCodeEdit;

    private TextView getCodeButton;
    private TextView nextButton;

    private EditText passwordEdit;
    private EditText passwordRepeatEdit;
    private TextView okButton;

    /**
     * Taken from the phone field on each send or next click; the reset call does not use it.
     */
    private String phoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_find_pass);

        phoneContentLayout = findViewById(R.id.phone_content);
        titleView = findViewById(R.id.title_view);
        mainTipsView = findViewById(R.id.main_tips);
        subTipsView = findViewById(R.id.sub_tips);
        areaCodeView = findViewById(R.id.area_code);

        getCodeButton = findViewById(R.id.get_verification);
        nextButton = findViewById(R.id.next);
        okButton = findViewById(R.id.ok);

        phoneNumberEdit = findViewById(R.id.phone_number);
        verificationCodeEdit = findViewById(R.id.verification_code);

        passwordEdit = findViewById(R.id.pass_word);
        passwordRepeatEdit = findViewById(R.id.pass_word_repeat);

        titleView.setBackIcon(R.drawable.back_black);
        titleView.setBackOnclickListener(this);

        areaCodeView.setOnClickListener(this);

        getCodeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

        // The first step touches only views, so the presenters do not need to exist yet.
        showForgetPasswordStep();

        phoneResetPresenter = new VerificationCodePresenter(this);
        passwordResetPresenter = new ResetPasswordPresenter(this);
        sendCodePresenter = new CountdownPresenter(this, 2);


        initSdk();
    }

    @Override
    protected String getPageName() {
        return getString(R.string.activity_name_retrieve);
    }

    @Override
    public void onClick(View view) {
        if (view == okButton) {
            // Account, area code and validation code are read from Session, not from the first
            // step's fields, so Session must hold them when OK is pressed. Only the two passwords
            // come from this screen, and both go to the presenter unchecked here.
            String account = Session.getInstance().getAccount();
            String areaId = Session.getInstance().getAreaCodeNum();
            String otp = Session.getInstance().getValidationCode();
            String password = passwordEdit.getText().toString().trim();
            String passwordRepeat = passwordRepeatEdit.getText().toString().trim();

            passwordResetPresenter.resetPassword(areaId, account, password, passwordRepeat, otp);
        } else if (view == nextButton) {
            phoneNumber = phoneNumberEdit.getText().toString().trim();
            String verificationCode = verificationCodeEdit.getText().toString().trim();

            // A null area sends an empty area id instead of failing here; the area is picked
            // through showAreaCodeDialog.
            phoneResetPresenter.requestVerificationCode(area == null ? "" : area.getId() + "", phoneNumber, verificationCode);
        } else if (view == getCodeButton) {
            phoneNumber = phoneNumberEdit.getText().toString().trim();

            sendCodePresenter.requestCode(area == null ? "" : area.getId() + "", phoneNumber);
        } else if (view.getId() == R.id.back) {
            if (!resetMode) {
                finish();
            } else {
                showForgetPasswordStep();
            }
        } else if (view == areaCodeView) {
            showAreaCodeDialog();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the resend countdown so its ticks no longer update the button once the screen is
        // gone.
        if (sendCodePresenter != null) {
            sendCodePresenter.stopCountdown();
        }
        super.onDestroy();
    }

    private void showForgetPasswordStep() {
        resetMode = false;

        titleView.setTitle(getString(R.string.forget_password));

        mainTipsView.setText(R.string.input_your_phone);

        passwordEdit.setVisibility(View.GONE);
        passwordRepeatEdit.setVisibility(View.GONE);
        okButton.setVisibility(View.GONE);

        subTipsView.setVisibility(View.VISIBLE);
        phoneContentLayout.setVisibility(View.VISIBLE);
        verificationCodeEdit.setVisibility(View.VISIBLE);
        getCodeButton.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.VISIBLE);


        // The keyboard is hidden on returning to the phone step; the password step opens it again
        // for its own field.
        KeyboardUtil.hideKeyboard(verificationCodeEdit);
    }

    private void showResetPasswordStep() {
        resetMode = true;

        titleView.setTitle(getString(R.string.reset_the_password));

        mainTipsView.setText(R.string.reset_new_password);

        phoneContentLayout.setVisibility(View.GONE);
        // INVISIBLE rather than GONE, so the sub tips keep their space and the views below do not
        // shift.
        subTipsView.setVisibility(View.INVISIBLE);
        verificationCodeEdit.setVisibility(View.GONE);
        getCodeButton.setVisibility(View.GONE);
        nextButton.setVisibility(View.GONE);

        passwordEdit.setVisibility(View.VISIBLE);
        passwordRepeatEdit.setVisibility(View.VISIBLE);
        okButton.setVisibility(View.VISIBLE);

        // Focus is moved first so that the keyboard opens for the password field.
        passwordEdit.requestFocus();
        KeyboardUtil.showKeyboard(passwordEdit);
    }

    @Override
    public void onBackPressed() {
        if (resetMode) {
            showForgetPasswordStep();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onVerifyCodeSuccess() {
        showResetPasswordStep();
    }

    @Override
    public void onVerifyCodeFailed(int errorCode) {
        showErrorCode(errorCode);
    }

    @Override
    public void onCodeVerified() {

    }

    @Override
    public void onCheckCodeFailed(int errorCode) {
        showErrorCode(errorCode);
    }

    @Override
    public void onChangeSuccess() {
        // On OK the dialog opens LoginActivity through IntentUtil.
        ResultDialog resultDialog = new ResultDialog(this);
        resultDialog.setIcon(R.drawable.smile_blue);
        resultDialog.setTexts(getString(R.string.pass_word_reset_success), getString(R.string.please_remember_pass_word));
        resultDialog.setListener(new ResultDialog.ResultDialogListener() {
            @Override
            public void onOkClick() {
                IntentUtil.startActivity(PhoneFindPassActivity.this, new Intent(PhoneFindPassActivity.this, LoginActivity.class));
            }
        });
        resultDialog.show();
    }

    @Override
    public void onChangeFailed(int errorCode) {
        showErrorCode(errorCode);
    }

    @Override
    protected TextView areaCodeView() {
        return areaCodeView;
    }

    @Override
    public void setLoading(boolean value) {
        // True shows the progress dialog from PhoneBaseActivity, but only while resumed; false
        // dismisses it.
        if (value) {
            onInitViews();
        } else {
            onRelease();
        }
    }

    @Override
    public void showErrors(List<Integer> errorCodes) {
        // Only the first entry is shown, as a string resource id; the list must hold at least one.
        showToast(getString(errorCodes.get(0)));
    }

    @Override
    public void onCountdown(int countdown) {
        // For example, 45 disables the button and shows "45s"; at 0 or below it is enabled again
        // with the send-code label.
        if (countdown > 0) {
            getCodeButton.setEnabled(false);
            getCodeButton.setText(countdown + "s");
        } else {
            getCodeButton.setEnabled(true);
            getCodeButton.setText(getString(R.string.settings_button_send_code));
        }
    }

    @Override
    public void onSendCodeFailed(int errorCode) {
        showErrorCode(errorCode);
    }

    @Override
    public void onSendCodeSuccess() {
        showToast(getString(R.string.settings_verification_code_send_success));
    }
}
