/*
 * Tests that AccountUtil stores the account in VodInfoSp under the "Account" key in encrypted form
 * and reads it back. The first test fills the Session singleton and saves the current account. The
 * second saves an AccountBean directly, twice. Both read back through AccountUtil.loadAccount, so
 * each checks the write and read paths together.
 */
package com.gartera.util2;

import com.gartera.DataTestApplication;
import com.gartera.Session;
import com.gartera.bean.AccountBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = DataTestApplication.class)
public class AccountUtilTest {

    @Test
    public void savedAccountRoundTrip() {
        Session session = Session.getInstance();
        session.setAccountType(1);
        session.setAccount("61234567");
        session.setAreaCodeNum("852");
        session.setPassword("secret12");
        AccountUtil.saveCurrentAccount();

        // Stored encrypted, not as plain JSON.
        String stored = VodInfoSp.getInstance().getString("Account");
        // indexOf returns -1 when the password text does not occur in the stored string, so the
        // plain password is not stored.
        assertEquals(-1, stored.indexOf("secret12"));

        // Session's account, area code number and account type come back as the bean's phone, area
        // code and type.
        AccountBean bean = AccountUtil.loadAccount();
        assertEquals(1, bean.getType());
        assertEquals("61234567", bean.getPhone());
        assertEquals("852", bean.getAreaCode());
        assertEquals("secret12", bean.getPassword());
    }

    @Test
    public void theSameAccountSavedTwiceIsStoredAsDifferentCipherText() {
        AccountBean bean = new AccountBean();
        bean.setPhone("61234567");
        AccountUtil.saveAccount(bean);
        String first = VodInfoSp.getInstance().getString("Account");
        AccountUtil.saveAccount(bean);

        // The two stored strings differ, yet the second still reads back as the same phone. The
        // difference therefore lies in the encryption, not in the data.
        assertNotEquals(first, VodInfoSp.getInstance().getString("Account"));
        assertEquals("61234567", AccountUtil.loadAccount().getPhone());
    }
}
