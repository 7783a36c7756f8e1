/*
 * Changes the child-lock password. The old, new and repeated values are sent to
 * PasswordChangePresenter, which answers through the ProfileView callbacks. On success the form is
 * swapped for a status panel whose OK button closes the screen, and errors are shown as a toast.
 */
package com.gartera.mould.phone.activity;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.gartera.data.presenter.PasswordChangePresenter;
import com.gartera.mould.phone.ResourceIds;
import com.gartera.mould.phone.ResourceIds.drawable;
import com.gartera.mould.phone.ResourceIds.id;
import com.gartera.mould.phone.ResourceIds.string;
import com.gartera.mould.phone.widget.TitleView;
import com.gartera.view.contract.ProfileContract;

import java.util.List;

public class ModifyLockPassActivity extends PhoneBaseActivity implements View.OnClickListener, ProfileContract.ProfileView {
    private TextView changePassView;
    private TextView okView;
    private View modifyContentView;
    private View modifyStatusView;
    private PasswordChangePresenter passwordPresenter;
    private EditText oldPassEdit;
    private EditText newPassEdit;
    private EditText repeatPassEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.layout.activity_change_lock_pass);
        TitleView titleView = (TitleView) findViewById(id.title_view);
        titleView.setBackIcon(drawable.back_black);
        titleView.setTitle(getString(string.change_child_lock_pass));
        oldPassEdit = (EditText) findViewById(id.old_pass_edit);
        newPassEdit = (EditText) findViewById(id.new_pass_edit);
        repeatPassEdit = (EditText) findViewById(id.new_pass_repeat_edit);
        changePassView = (TextView) findViewById(id.change_lock_pass);
        modifyContentView = findViewById(id.modify_content);
        modifyStatusView = findViewById(id.modify_status);
        okView = (TextView) findViewById(id.ok);
        changePassView.setOnClickListener(this);
        okView.setOnClickListener(this);
        passwordPresenter = new PasswordChangePresenter(this);
    }

    @Override
    protected String getPageName() {
        return getString(string.activity_name_modify_lock_password);
    }

    @Override
    public void onClick(View v) {
        if (v == changePassView) {
            // The texts are passed untrimmed, and all checks on them are left to the presenter.
            String oldPass = oldPassEdit.getText().toString();
            String newPass = newPassEdit.getText().toString();
            String repeatPass = repeatPassEdit.getText().toString();
            passwordPresenter.changePassword(oldPass, newPass, repeatPass);
        } else if (okView == v) {
            // OK only appears on the status panel after a successful change, and it just closes
            // the screen.
            finish();
        }
    }

    @Override
    public void setLoading(boolean loading) {

    }

    @Override
    public void onPasswordChanged() {
        // The keyboard is hidden using the repeat field's window token before the form is hidden,
        // so it does not stay open over the status panel.
        InputMethodManager inputMethodManager=(InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(repeatPassEdit.getWindowToken(),0);

        modifyContentView.setVisibility(View.GONE);
        modifyStatusView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showErrors(List<Integer> messages) {
        // The Integer is unboxed to an int, so the string-resource overload of makeText is used.
        // At least one message is expected.
        Toast.makeText(this, messages.get(0), Toast.LENGTH_SHORT).show();
    }
}
