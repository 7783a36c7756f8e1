/*
 * Shared base for account screens: it keeps the chosen area in the protected field area and shows
 * its code in a view that each subclass supplies through areaCodeView. Area changes arrive as bus
 * events handled on the main thread. One event refreshes an open picker dialog; the other stores
 * the chosen area and rewrites the view through initSdk. Subclasses also get toast helpers, one of
 * which turns a numeric error code into a message.
 */
package com.gartera.mould.phone.activity;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.gartera.bean.AreaBean;
import com.gartera.event.AreaCodeOkEvent;
import com.gartera.event.AreaCodeSelectedEvent;
import com.gartera.mould.phone.R;
import com.gartera.mould.phone.dialog.AreaCodeDialog;
import com.gartera.data.manager.AreaCodeManager;
import com.gartera.util2.ErrorCodeUtil;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public abstract class BaseAccountActivity extends PhoneBaseActivity {

    private AreaCodeDialog areaCodeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected AreaBean area;

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(AreaCodeOkEvent event) {
        // Only a dialog that is still on screen is refreshed; with no dialog or a closed one, the
        // event does nothing.
        if (areaCodeDialog != null && areaCodeDialog.isShowing()) {
            areaCodeDialog.refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(AreaCodeSelectedEvent event) {
        area = event.getAreaBean();
        initSdk();
        // The reference is dropped once a choice arrives, so a later AreaCodeOkEvent no longer
        // refreshes that dialog.
        areaCodeDialog = null;
    }

    protected void showErrorCode(int code) {
        int messageId = ErrorCodeUtil.getMessageResId(code);
        String errorMessage;
        // getMessageResId gives -1 for an unmapped code; then code_error is filled with the
        // number, e.g. code 1005 shows code_error formatted with "1005".
        if (messageId != -1) {
            errorMessage = getString(messageId);
        } else {
            errorMessage = getString(R.string.code_error, "" + code);
        }
        Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
    }

    protected void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    protected void initSdk() {
        // A stored area wins; AreaCodeManager's selection is read only while area is still null,
        // so an area set by AreaCodeSelectedEvent is kept.
        if (area == null) {
            area = AreaCodeManager.getInstance().getSelectedArea();
        }
        // areaCodeView may return null; the area is then kept but nothing is displayed.
        if (area != null && areaCodeView() != null) {
            areaCodeView().setText(area.getCode());
        }
    }

    protected void showAreaCodeDialog() {
        areaCodeDialog = new AreaCodeDialog(this);
        areaCodeDialog.show();
    }

    protected abstract TextView areaCodeView();
}
