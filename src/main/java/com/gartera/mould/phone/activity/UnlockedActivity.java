/*
 * Screen that takes the lock password and hands it to an UnlockPresenter, which answers through
 * the UnlockView callbacks. onCreate wires the title bar, text field and two buttons, then builds
 * the presenter with this activity as its view. onClick sends the unlock tap to the presenter and
 * the change-password tap to a separate screen. A success callback shows a toast and closes the
 * screen, while an error callback shows only the first message.
 */
package com.gartera.mould.phone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.gartera.view.contract.UnlockContract;
import com.gartera.data.presenter.UnlockPresenter;
import com.gartera.mould.phone.ResourceIds;
import com.gartera.mould.phone.widget.TitleView;

import java.util.List;

public class UnlockedActivity extends PhoneBaseActivity implements View.OnClickListener, UnlockContract.UnlockView {

    private EditText lockEdit;
    private TextView unlockButton;
    private TextView changePassButton;
    private UnlockPresenter unlockPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.layout.activity_unlocked);

        TitleView titleView = (TitleView) findViewById(ResourceIds.id.title_view);
        titleView.setBackIcon(ResourceIds.drawable.back_black);
        titleView.setTitle(getString(ResourceIds.string.global_lock));
        lockEdit = (EditText) findViewById(ResourceIds.id.lock_edit);
        unlockButton = (TextView) findViewById(ResourceIds.id.unlock);
        changePassButton = (TextView) findViewById(ResourceIds.id.change_lock_pass);

        unlockButton.setOnClickListener(this);
        changePassButton.setOnClickListener(this);

        // Built last, with this activity as its view, so the presenter's results come back to
        // onUnlockSuccess and showErrors.
        unlockPresenter = new UnlockPresenter(this);
    }

    @Override
    protected String getPageName() {
        return getString(ResourceIds.string.activity_name_unlock);
    }

    @Override
    public void onClick(View view) {
        if (view == unlockButton) {
            // The field text is passed on as typed, including an empty string; this screen does no
            // checking of its own.
            String pass = lockEdit.getText().toString();
            unlockPresenter.verifyUnlockPassword(pass);
        } else if (view == changePassButton) {
            startActivity(new Intent(this, ModifyLockPassActivity.class));
            // Finishing here removes this screen from the back stack, so backing out of the
            // password-change screen does not return to it.
            finish();
        }
    }

    @Override
    public void setLoading(boolean loading) {
    }

    @Override
    public void onUnlockSuccess() {
        Toast.makeText(this, ResourceIds.string.child_unlock_success, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void showErrors(List<Integer> messages) {
        // Only the first entry is shown, so the list must hold at least one string resource id.
        Toast.makeText(this, messages.get(0), Toast.LENGTH_SHORT).show();
    }
}
