/*
 * Registers by phone in two steps on one layout. The user picks an area code and enters a phone
 * number and SMS code; once the presenter verifies them, the user enters a password and, if the
 * config allows it, an invitation code. CountdownPresenter sends the code and drives the resend
 * button's countdown, and PhoneRegisterPresenter verifies the code and then registers.
 * Verification returns a token, kept in verifyToken, which the register call needs along with the
 * phone number saved at verification. registerMode tracks the step, so system back returns from
 * the password step to the phone step, and success shows a dialog leading to
 * PackagePromptActivity.
 */
package com.gartera.mould.phone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartera.config.LiveTvConfig;
import com.gartera.data.presenter.CountdownPresenter;
import com.gartera.data.presenter.account.PhoneRegisterPresenter;
import com.gartera.mould.phone.R;
import com.gartera.mould.phone.dialog.ResultDialog;
import com.gartera.util2.IntentUtil;
import com.gartera.view.contract.CountdownContract;
import com.gartera.view.contract.ResetPasswordContract;

import java.util.List;

public class RegisterActivity extends BaseAccountActivity implements View.OnClickListener,
        ResetPasswordContract.ResetPasswordView, CountdownContract.CountdownView {
    private PhoneRegisterPresenter registerPresenter;
    private CountdownPresenter sendCodePresenter;

    private boolean registerMode;

    private TextView areaCodeView;
    private LinearLayout phoneContentLayout;

    private EditText phoneNumberEdit;
    private EditText verificationCodeEdit;
    private EditText passwordEdit;
    private EditText invitationCodeEdit;

    private TextView getCodeButton;
    private TextView verificationNextButton;
    private TextView registerNextButton;

    /**
     * Saved when a code is sent or verified and reused by register, because the phone field is
     * hidden on the password step.
     */
    private String phoneNumber;
    /**
     * Stays null until onPhoneVerified stores the token from verification.
     */
    private String verifyToken;

    @Override
    protected String getPageName() {
        return getString(R.string.activity_name_register);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_phone_register);

        phoneContentLayout = findViewById(R.id.phone_content);

        areaCodeView = findViewById(R.id.area_code);

        getCodeButton = findViewById(R.id.get_verification);
        verificationNextButton = findViewById(R.id.verification_next);
        registerNextButton = findViewById(R.id.register_next);

        phoneNumberEdit = findViewById(R.id.phone_number);
        verificationCodeEdit = findViewById(R.id.verification_code);
        passwordEdit = findViewById(R.id.pass_word);
        invitationCodeEdit = findViewById(R.id.invitation_code);

        areaCodeView.setOnClickListener(this);

        getCodeButton.setOnClickListener(this);
        verificationNextButton.setOnClickListener(this);
        registerNextButton.setOnClickListener(this);

        registerPresenter = new PhoneRegisterPresenter(this);
        sendCodePresenter = new CountdownPresenter(this, 1);

        initSdk();

        // Runs after every view is found and wired, starting on the phone step.
        showPhoneStep();
    }

    @Override
    protected TextView areaCodeView() {
        return areaCodeView;
    }

    @Override
    public void onClick(View view) {
        if (view == areaCodeView) {
            showAreaCodeDialog();
        } else if (view == getCodeButton) {
            phoneNumber = phoneNumberEdit.getText().toString().trim();
            // A null area sends an empty area id.
            sendCodePresenter.requestCode(area == null ? "" : area.getId() + "", phoneNumber);
        } else if (view == verificationNextButton) {
            phoneNumber = phoneNumberEdit.getText().toString().trim();
            String verificationCode = verificationCodeEdit.getText().toString().trim();
            registerPresenter.requestVerificationCode(area == null ? "" : area.getId() + "", phoneNumber, verificationCode);
        } else if (view == registerNextButton) {
            // The register call uses the phone number saved at verification and the token from
            // onPhoneVerified, not the hidden fields of the first step.
            String password = passwordEdit.getText().toString().trim();
            String invitationCode = invitationCodeEdit.getText().toString().trim();
            registerPresenter.register(area.getId() + "", phoneNumber, password, verifyToken, invitationCode);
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

    @Override
    public void onBackPressed() {
        // Only system back is handled here; on the password step it returns to the phone step
        // instead of leaving.
        if (registerMode) {
            showPhoneStep();
        } else {
            super.onBackPressed();
        }
    }

    private void showPhoneStep() {
        registerMode = false;
        registerNextButton.setVisibility(View.GONE);
        passwordEdit.setVisibility(View.GONE);
        invitationCodeEdit.setVisibility(View.GONE);
        verificationCodeEdit.setVisibility(View.VISIBLE);
        phoneContentLayout.setVisibility(View.VISIBLE);
        getCodeButton.setVisibility(View.VISIBLE);
        verificationNextButton.setVisibility(View.VISIBLE);
    }

    private void showPasswordStep() {
        registerMode = true;
        phoneContentLayout.setVisibility(View.GONE);
        getCodeButton.setVisibility(View.GONE);
        verificationCodeEdit.setVisibility(View.GONE);
        verificationNextButton.setVisibility(View.GONE);
        registerNextButton.setVisibility(View.VISIBLE);
        passwordEdit.setVisibility(View.VISIBLE);

        // LiveTvConfig decides whether the invitation code field appears on the password step.
        if (LiveTvConfig.getInstance().isHideInvitationCodeView()) {
            invitationCodeEdit.setVisibility(View.GONE);
        } else {
            invitationCodeEdit.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the resend countdown so its ticks no longer update the button after the screen is
        // destroyed.
        if (sendCodePresenter != null) {
            sendCodePresenter.stopCountdown();
        }
        super.onDestroy();
    }

    @Override
    public void setLoading(boolean isLoading) {
        // True shows the progress dialog from PhoneBaseActivity, but only while resumed; false
        // dismisses it.
        if (isLoading) {
            onInitViews();
        } else {
            onRelease();
        }
    }

    @Override
    public void showErrors(List<Integer> errorCodes) {
        // The first entry is used directly as a string resource id. The list must hold at least
        // one entry.
        showToast(getString(errorCodes.get(0)));
    }

    @Override
    public void onPhoneVerified(String token) {
        // The token is stored before the step changes, because the register button reads it.
        this.verifyToken = token;
        showPasswordStep();
    }

    @Override
    public void onRegisterFailed(int errorCode) {
        showErrorCode(errorCode);
    }

    @Override
    public void onRegisterSuccess() {
        ResultDialog resultDialog = new ResultDialog(this);
        resultDialog.setTexts(getString(R.string.settings_phone_register_success), getString(R.string.phone_register_success_tips));
        resultDialog.setListener(new ResultDialog.ResultDialogListener() {
            @Override
            public void onOkClick() {
                // On OK the dialog opens PackagePromptActivity through IntentUtil.
                IntentUtil.startActivity(RegisterActivity.this, new Intent(RegisterActivity.this, PackagePromptActivity.class));
            }
        });
        resultDialog.show();
    }

    @Override
    public void onPhoneVerifyFailed(int errorCode) {
        showErrorCode(errorCode);
    }

    @Override
    public void onCountdown(int countdown) {
        // For example, 30 disables the button and shows "30s"; at 0 or below it is enabled again
        // with the send-code label.
        if (countdown > 0) {
            getCodeButton.setEnabled(false);
            getCodeButton.setText(countdown + "s");
        } else {
            getCodeButton.setEnabled(true);
            getCodeButton.setText(getString(R.string.settings_button_send_code));
        }
    }
}
