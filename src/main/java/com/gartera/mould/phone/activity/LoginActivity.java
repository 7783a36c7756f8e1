/*
 * Logs in with an area code, phone number and password, and prefills these from a saved type-1
 * account when one exists. The login tap trims the inputs and passes them to LoginPresenter, which
 * reports back through the DetailView callbacks. Success opens PackagePromptActivity, and errors
 * go to the inherited error display.
 */
package com.gartera.mould.phone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gartera.bean.AccountBean;
import com.gartera.data.manager.AreaCodeManager;
import com.gartera.data.presenter.LoginPresenter;
import com.gartera.mould.phone.ResourceIds.id;
import com.gartera.mould.phone.ResourceIds.layout;
import com.gartera.mould.phone.ResourceIds.string;
import com.gartera.util2.AccountUtil;
import com.gartera.util2.IntentUtil;
import com.gartera.view.contract.DetailContract;

import java.util.List;

public class LoginActivity extends BaseAccountActivity implements View.OnClickListener, DetailContract.DetailView {

    private TextView areaCodeView;
    private EditText phoneNumberEdit;
    private EditText passwordEdit;
    private TextView forgetPassView;
    private TextView loginView;
    private LoginPresenter loginPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout.activity_phone_login);
        areaCodeView = (TextView) findViewById(id.area_code);
        phoneNumberEdit = (EditText) findViewById(id.phone_number);
        passwordEdit = (EditText) findViewById(id.pass_word);
        forgetPassView = (TextView) findViewById(id.forget_pass);
        loginView = (TextView) findViewById(id.login);

        areaCodeView.setOnClickListener(this);
        forgetPassView.setOnClickListener(this);
        loginView.setOnClickListener(this);

        loginPresenter = new LoginPresenter(this);
        // Only a saved account of type 1 prefills the form, including the inherited area resolved
        // from its stored area code. Any other type, or no saved account, leaves the fields empty.
        AccountBean bean = AccountUtil.loadAccount();
        if (bean != null) {
            switch (bean.getType()) {
                case 1:
                    phoneNumberEdit.setText(bean.getPhone());
                    passwordEdit.setText(bean.getPassword());
                    area = AreaCodeManager.getInstance().findArea(bean.getAreaCode());
                    break;
            }
        }
        initSdk();
    }

    @Override
    protected String getPageName() {
        return getString(string.activity_name_login);
    }

    @Override
    protected TextView areaCodeView() {
        return areaCodeView;
    }


    @Override
    public void onClick(View v) {
        if (v == areaCodeView) {
            // Tapping the area code calls the inherited showAreaCodeDialog.
            showAreaCodeDialog();
        } else if (v == loginView) {
            String phoneNumber = phoneNumberEdit.getText().toString().trim();
            String password = passwordEdit.getText().toString().trim();
            // Inputs are trimmed before sending. With no area chosen, an empty string is sent as
            // the area id; otherwise the id is turned into a string.
            loginPresenter.loginByPhone(area == null ? "" : area.getId() + "", phoneNumber, password);
        } else if (v == forgetPassView) {
            startActivity(new Intent(this, PhoneFindPassActivity.class));

        }
    }

    @Override
    public void onErrorCode(int errorCode) {
        showErrorCode(errorCode);
    }

    @Override
    public void onLoaded() {
        // A successful login moves on to the package check screen.
        IntentUtil.startActivity(this, new Intent(this, PackagePromptActivity.class));
    }

    @Override
    public void onResultCode(int errorCode) {
        showErrorCode(errorCode);
    }

    @Override
    public void setLoading(boolean loading) {
        // Loading is mapped onto the inherited onInitViews and onRelease hooks.
        if (loading) {
            onInitViews();
        } else {
            onRelease();
        }
    }

    @Override
    public void showErrors(List<Integer> messages) {
        // Expects at least one message id, because only the first is read, resolved to text and
        // shown.
        showToast(getString(messages.get(0)));
    }
}
