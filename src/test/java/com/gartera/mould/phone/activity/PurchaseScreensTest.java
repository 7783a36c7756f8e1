/*
 * Robolectric tests for the account and purchase screens against a BackendServer started for each
 * test, where the signed-in account begins with no balance. setUp signs in through the backend,
 * records the phone in Session and drains activities already started, so later
 * getNextStartedActivity calls only see what a test's clicks open. pay seeds a balance and
 * packages on the server, then refreshes user info the way the app does and waits until Session
 * shows the new balance. Tests click views, wait for async results with Backend.await or the
 * AccountScreensTest helpers, then check texts, dialogs, started intents and backend call counts.
 */
package com.gartera.mould.phone.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.TextView;
import android.webkit.WebView;

import com.gartera.Session;
import com.gartera.activity.WebActivity;
import com.gartera.data.manager.UserInfoManager;
import com.gartera.http.request.Backend;
import com.gartera.mould.phone.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.paypal.android.sdk.payments.PaymentActivity;

import server.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account and purchase screens against the backend stand-in (no balance unless a test pays). */
@RunWith(RobolectricTestRunner.class)
public class PurchaseScreensTest {

    private static final String PHONE = "13800000002";
    /**
     * Created in setUp and stopped in tearDown; tests seed it and count its calls per path.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        // Session is a singleton, so it is cleared before signing in to drop the token, rate and
        // packages a previous test left.
        Session.getInstance().clear();
        Backend.signIn(backend, PHONE);
        Session.getInstance().setAccount(PHONE);
        // getNextStartedActivity returns null once nothing is queued, so the empty loop consumes
        // every start recorded so far.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drop what the start-up opened
        }
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void rechargeShowsEmptyInputAndRefusedCard() throws Exception {
        RechargeActivity activity = Robolectric.setupActivity(RechargeActivity.class);
        TextView error = activity.findViewById(R.id.error_text);

        // An empty code is rejected on the screen itself: the recharge hint appears as the error
        // text.
        activity.findViewById(R.id.recharge).performClick();
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(activity.getString(R.string.hint_recharge_text), error.getText().toString());

        ((EditText) activity.findViewById(R.id.recharge_edit)).setText("CARD0001");
        activity.findViewById(R.id.recharge).performClick();
        // The error text changes only when the recharge response arrives, so waiting on that
        // change puts the call-count check after the request.
        Backend.await(() -> !error.getText().toString().equals(activity.getString(R.string.hint_recharge_text)));
        assertEquals(1, backend.calls("v2/common/balance_recharge"));
        // The stand-in knows no card: its refusal shows the app's own text.
        assertEquals(activity.getString(R.string.code_card_number_error), error.getText().toString());
    }

    /** Gives the stand-in's account a balance (and packages), then fetches it as the app does. */
    private void pay(float balance, int... packageIds) throws Exception {
        backend.setPaid(PHONE, balance, packageIds);
        UserInfoManager.getInstance().requestUserInfo();
        // Polls until Session's rate equals the seeded balance, meaning the async user-info
        // response has been applied.
        Backend.await(() -> Session.getInstance().getRate() == balance);
    }

    @Test
    public void personalShowsTheAccountAndOpensEachItem() throws Exception {
        pay(12.5f, 1);
        PersonalActivity activity = Robolectric.setupActivity(PersonalActivity.class);
        assertEquals(PHONE, text(activity, R.id.account_name));
        assertEquals("12.5", text(activity, R.id.balance));
        ListView list = activity.findViewById(R.id.package_list_view);
        activity.findViewById(R.id.my_package_item).performClick();
        assertEquals(3, list.getAdapter().getCount());

        // items and opened pair up by index; both the balance and recharge rows open
        // RechargeActivity.
        int[] items = {R.id.balance_item, R.id.recharge_item, R.id.buy_item, R.id.language_item, R.id.lock_item};
        Class<?>[] opened = {RechargeActivity.class, RechargeActivity.class, BuyPackageActivity.class,
                ChangeLanguageActivity.class, UnlockedActivity.class};
        for (int i = 0; i < items.length; i++) {
            activity.findViewById(items[i]).performClick();
            assertEquals(opened[i].getName(), AccountScreensTest.awaitStarted());
        }
        // The web icon's page is the one the stand-in serves on this machine.
        activity.findViewById(R.id.web_icon).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        // The web intent is built into a real WebActivity here so the URL its WebView loads can be
        // read.
        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        assertEquals("http://127.0.0.1:18080/web/index.html",
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        // Exiting must open login/register and leave Session with an empty token.
        activity.findViewById(R.id.exit_account).performClick();
        assertEquals(LoginRegisterActivity.class.getName(), AccountScreensTest.awaitStarted());
        assertEquals("", Session.getInstance().getToken());
    }

    @Test
    public void buyPackageSendsToRechargeOrOrdersFromTheBalance() throws Exception {
        BuyPackageActivity activity = Robolectric.setupActivity(BuyPackageActivity.class);
        ListView list = activity.findViewById(R.id.package_list_view);
        Backend.await(() -> list.getAdapter().getCount() == 3);

        // No balance: the dialog offers recharge.
        list.performItemClick(null, 0, 0);
        // awaitDialog waits for a dialog containing the given view; the right button of this
        // failure dialog leads to recharge.
        Dialog ask = AccountScreensTest.awaitDialog(R.id.ask_message);
        assertEquals(activity.getString(R.string.buy_fail), text(ask, R.id.ask_title));
        ask.findViewById(R.id.right).performClick();
        assertEquals(RechargeActivity.class.getName(), AccountScreensTest.awaitStarted());

        // Enough balance: the order takes the price off the balance and adds the package.
        pay(50f);
        list.performItemClick(null, 0, 0);
        ask = AccountScreensTest.awaitDialog(R.id.ask_message);
        assertEquals(activity.getString(R.string.buy_confirm), text(ask, R.id.ask_title));
        ask.findViewById(R.id.right).performClick();
        Dialog result = AccountScreensTest.awaitDialog(R.id.result_title);
        assertEquals(activity.getString(R.string.buy_package_success), text(result, R.id.result_title));
        assertTrue(text(result, R.id.result_sub_title).startsWith(activity.getString(R.string.settings_package_recharge_success_until)));
        Backend.await(() -> Session.getInstance().getRate() < 50f);
        // 50 minus the price of the first package leaves 40.1, so that package costs 9.9; the
        // tolerance absorbs float rounding.
        assertEquals(40.1f, Session.getInstance().getRate(), 0.001f);
        assertEquals("Basic month", Session.getInstance().getPackages().get(0).getName());
    }

    @Test
    public void buyPackageV2PaysThroughPaypalOnlyOnConfirm() throws Exception {
        BuyPackageActivityV2 activity = Robolectric.setupActivity(BuyPackageActivityV2.class);
        ListView list = activity.findViewById(R.id.package_list_view);
        Backend.await(() -> list.getAdapter().getCount() == 3);

        // The left button cancels the first confirmation, so only the second round, confirmed with
        // the right button, should reach the server.
        list.performItemClick(null, 1, 1);
        AccountScreensTest.awaitDialog(R.id.ask_message).findViewById(R.id.left).performClick();
        list.performItemClick(null, 1, 1);
        AccountScreensTest.awaitDialog(R.id.ask_message).findViewById(R.id.right).performClick();
        Intent[] pay = new Intent[1];
        // The one-element array lets the lambda keep the intent it polls for, since a lambda can
        // only capture effectively final locals.
        Backend.await(() -> (pay[0] = shadowOf(activity).getNextStartedActivity()) != null);
        // Only the confirm button created a transaction on the stand-in.
        assertEquals(1, backend.calls("v2/common/getTransaction"));
        assertEquals(PaymentActivity.class.getName(), pay[0].getComponent().getClassName());
        assertTrue(pay[0].hasExtra(PaymentActivity.EXTRA_PAYMENT));

        // The PayPal stand-in answers unpaid; an OK without data is ignored.
        shadowOf(activity).receiveResult(pay[0], Activity.RESULT_CANCELED, null);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        // RESULT_OK with null data carries no payment confirmation, so no transactionState query
        // may be sent.
        shadowOf(activity).receiveResult(pay[0], Activity.RESULT_OK, null);
        assertEquals(0, backend.calls("v2/common/transactionState"));
    }

    /**
     * Reads a TextView's text by id; there is one overload for activities and one for dialogs
     * because each has its own findViewById.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
