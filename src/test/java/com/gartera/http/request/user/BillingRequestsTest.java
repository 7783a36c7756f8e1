package com.gartera.http.request.user;

import com.gartera.Session;
import com.gartera.bean.RechargeBean;
import com.gartera.bean.param.ConfirmTransactionInfoParam;
import com.gartera.bean.param.TransactionParam;
import com.gartera.bean.response.TransactionResponse;
import com.gartera.bean.response.account.BalanceResponse;
import com.gartera.bean.response.account.PackageListResponse;
import com.gartera.bean.response.account.PackageOrderResponse;
import com.gartera.data.manager.UserInfoManager;
import com.gartera.http.request.Backend;
import com.gartera.http.transaction.ConfirmTransactionInfoRequest;
import com.gartera.http.transaction.TransactionRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Packages, orders, recharge and PayPal transactions: nothing is ever granted.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingRequestsTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        Session.getInstance().clear();
        Backend.signIn(backend, "13800000010");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void packagesAreListedButNeverGranted() throws Exception {
        Backend.Recorder list = new Backend.Recorder();
        new PackageListRequest().execute(list, PackageListResponse.class);
        PackageListResponse.PackagesBean first = ((PackageListResponse) list.await().bean).getPackagesList().get(0);
        assertEquals(9.9f, first.getPrice(), 0.001f);

        Backend.Recorder order = new Backend.Recorder();
        new PackageOrderRequest(first.getId(), first.getPrice(), 1, "").execute(order, PackageOrderResponse.class);
        assertEquals(Integer.valueOf(500104), order.await().errorCode);
        Backend.Recorder recharge = new Backend.Recorder();
        new RechargeRequest("1234-5678").execute(recharge, RechargeBean.class);
        assertEquals(Integer.valueOf(400301), recharge.await().errorCode);

        Backend.Recorder transaction = new Backend.Recorder();
        new TransactionRequest(new TransactionParam(String.valueOf(first.getId()))).execute(transaction, TransactionResponse.class);
        String id = ((TransactionResponse) transaction.await().bean).getTransactionId();
        Backend.Recorder state = new Backend.Recorder();
        new ConfirmTransactionInfoRequest(new ConfirmTransactionInfoParam(id)).execute(state, BalanceResponse.class);
        assertEquals(Integer.valueOf(600101), state.await().errorCode);

        UserInfoManager.getInstance().requestUserInfo();
        Backend.await(() -> Session.getInstance().getFavoriteIds() != null);
        assertTrue(Session.getInstance().getPackages().isEmpty());
        assertEquals(0f, Session.getInstance().getRate(), 0f);
    }

    @Test
    public void userInfoShowsWhatATestPaid() throws Exception {
        backend.setPaid("13800000010", 5f, 2);
        UserInfoManager.getInstance().requestUserInfo();
        Backend.await(() -> Session.getInstance().getFavoriteIds() != null);
        assertEquals("Sports month", Session.getInstance().getPackages().get(0).getName());
        assertTrue(Session.getInstance().getFavoriteIds().contains(201));
        assertEquals(5f, Session.getInstance().getRate(), 0f);
    }
}
