/*
 * Checks the child-lock password rules in PasswordChangePresenter under both settings of
 * LiveTvConfig's lockUserSix flag. It reads the error string ids the view receives and the key
 * stored in VodInfoSp. setUp resets the stored key before each test, so the old password passed to
 * each call matches or fails as intended.
 */
package com.gartera.data.presenter;

import com.gartera.DataTestApplication;
import com.gartera.config.LiveTvConfig;
import com.gartera.res.ResourceIds.StringIds;
import com.gartera.util2.VodInfoSp;
import com.gartera.view.contract.ProfileContract;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = DataTestApplication.class)
public class PasswordChangePresenterTest {

    private final RecordingView view = new RecordingView();
    private final PasswordChangePresenter presenter = new PasswordChangePresenter(view);

    @Before
    public void setUp() {
        VodInfoSp.getInstance().setChildLockKey("000000");
    }

    @Test
    public void sixCharacterRule() {
        // setField writes the flag directly, which switches the presenter to the exactly-six rule.
        DataTestApplication.setField(LiveTvConfig.getInstance(), "lockUserSix", true);

        presenter.changePassword("000000", "12345", "1234567");
        // New entries of 5 and 7 characters both fail the six rule, so the error id appears once
        // for each.
        assertEquals(Arrays.asList(StringIds.lock_password_not_six, StringIds.lock_password_not_six), view.errors);

        presenter.changePassword("000000", "123456", "123456");
        assertTrue(view.changed);
        assertEquals("123456", VodInfoSp.getInstance().getChildLockKey());
    }

    @Test
    public void fourToEightCharacterRule() {
        DataTestApplication.setField(LiveTvConfig.getInstance(), "lockUserSix", false);

        presenter.changePassword("000000", "abc", "abcdefghi");
        // Entries of 3 and 9 characters fall outside four to eight, giving one error each.
        assertEquals(Arrays.asList(StringIds.lock_pass_word_should_more, StringIds.lock_pass_word_should_more), view.errors);

        presenter.changePassword("000000", "abcd", "abce");
        // Both lengths pass but the entries differ, so only the mismatch error remains.
        assertEquals(Collections.singletonList(StringIds.code_password_not_same), view.errors);

        presenter.changePassword("999999", "abcdefgh", "abcdefgh");
        // Matching valid entries with a wrong old key give the modify error alone.
        assertEquals(Collections.singletonList(StringIds.lock_modify_password_error), view.errors);

        presenter.changePassword("000000", "abcdefgh", "abcdefgh");
        assertTrue(view.changed);
        assertEquals("abcdefgh", VodInfoSp.getInstance().getChildLockKey());
    }

    private static class RecordingView implements ProfileContract.ProfileView {
        List<Integer> errors = new ArrayList<>();
        boolean changed;

        @Override
        public void onPasswordChanged() {
            changed = true;
        }

        @Override
        public void showErrors(List<Integer> resources) {
            // The list is replaced rather than appended to, so each assertion sees only the errors
            // from the latest changePassword call.
            errors = resources;
        }

        @Override
        public void setLoading(boolean isLoading) {
        }
    }
}
