package com.gartera.mould.phone.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gartera.Session;
import com.gartera.http.request.Backend;
import com.gartera.mould.phone.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.backend.BackendServer;

import static org.junit.Assert.assertEquals;

/** Account and purchase screens against the backend stand-in (billing answers unpaid). */
@RunWith(RobolectricTestRunner.class)
public class PurchaseScreensTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        Session.getInstance().clear();
        Backend.signIn(backend, "13800000002");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void rechargeShowsEmptyInputAndRefusedCard() throws Exception {
        RechargeActivity activity = Robolectric.setupActivity(RechargeActivity.class);
        TextView error = activity.findViewById(R.id.error_text);

        activity.findViewById(R.id.recharge).performClick();
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(activity.getString(R.string.hint_recharge_text), error.getText().toString());

        ((EditText) activity.findViewById(R.id.recharge_edit)).setText("CARD0001");
        activity.findViewById(R.id.recharge).performClick();
        Backend.await(() -> !error.getText().toString().equals(activity.getString(R.string.hint_recharge_text)));
        assertEquals(1, backend.calls("v2/common/balance_recharge"));
        // The stand-in knows no card: its refusal (type 7) has no message of its own.
        assertEquals(activity.getString(R.string.code_error, "7"), error.getText().toString());
    }
}
