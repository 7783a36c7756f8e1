/*
 * Calls PackagePromptPresenter's private checkPackages by reflection, with one package set in the
 * Session, and records which view callback it chooses. Each package expires a given number of days
 * from today and has a 7 day reminder window. The cases cover no package, one inside the window,
 * one well outside it and one already past.
 */
package com.gartera.data.presenter.account;

import com.gartera.DataTestApplication;
import com.gartera.Session;
import com.gartera.bean.response.account.PackagesBean;
import com.gartera.view.contract.SettingsContract;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = DataTestApplication.class)
public class PackagePromptPresenterTest {

    private final RecordingView view = new RecordingView();
    private final PackagePromptPresenter presenter = new PackagePromptPresenter(view);

    @Before
    public void setUp() {
        // Extra packages are removed so that only the package set by each prompt call is
        // considered.
        Session.getInstance().setExtraPackages(null);
    }

    @Test
    public void packageStates() throws Exception {
        // The package check comes after the licence: the test begins behind it.
        assertEquals(Collections.singletonList("gotoActivate"), prompt(null));
        // Expiring in 3 days with a 7 day reminder gives the prompt with the name and the days
        // left.
        assertEquals(Collections.singletonList("expirePrompt Gold 3"), prompt(pack(3, 7)));
        // 30 days out lies beyond the 7 day window, so the state is normal.
        assertEquals(Collections.singletonList("normal"), prompt(pack(30, 7)));
        // An expiry 2 days ago means every package has lapsed.
        assertEquals(Collections.singletonList("allExpired"), prompt(pack(-2, 7)));
    }

    private List<String> prompt(PackagesBean bean) throws Exception {
        // A new mutable list is stored each time, and null removes the packages altogether.
        Session.getInstance().setPackages(bean == null ? null : new ArrayList<>(Collections.singletonList(bean)));
        // Clearing the recorded calls makes the returned list hold only this check's callbacks.
        view.calls.clear();
        Method checkPackages = PackagePromptPresenter.class.getDeclaredMethod("checkPackages");
        checkPackages.setAccessible(true);
        checkPackages.invoke(presenter);
        return view.calls;
    }

    private static PackagesBean pack(int daysFromToday, int remindDays) {
        PackagesBean bean = new PackagesBean();
        bean.setName("Gold");
        long day = 24L * 60 * 60 * 1000;
        // The expiry is stored as a date without a time. For 3, now plus 3 × 86,400,000 ms is
        // formatted in the default time zone to the calendar day three days ahead. The
        // multiplication is done in long, since day is long.
        bean.setExpires(new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis() + daysFromToday * day));
        bean.setRemindDate(remindDays);
        return bean;
    }

    private static class RecordingView implements SettingsContract.SettingsView {
        final List<String> calls = new ArrayList<>();

        @Override public void onProgressShown() { calls.add("progressShown"); }
        @Override public void onProgressDismissed() { calls.add("progressDismissed"); }
        @Override public void onAuthorizationRetry() { calls.add("authorizationRetry"); }
        @Override public void onNotAuthorized() { calls.add("notAuthorized"); }
        @Override public void onGotoActivate() { calls.add("gotoActivate"); }
        @Override public void onShowExpirePrompt(String name, String days) { calls.add("expirePrompt " + name + " " + days); }
        @Override public void onAllExpired() { calls.add("allExpired"); }
        @Override public void onNormal() { calls.add("normal"); }
    }
}
