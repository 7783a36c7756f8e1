/*
 * Robolectric tests that start the child-lock, lock-password, update and language screens, act on
 * them by setting text and clicking views, then check the toast, finishing state, stored key or
 * started intent. AppLocaleConfig and VodInfoSp are process-wide singletons that these tests read
 * and write. Each test therefore sets the state it relies on first: the unlock test disables the
 * config, and the language tests save and restore the locale they found.
 */
package com.gartera.mould.phone.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gartera.config.AppLocaleConfig;
import com.gartera.mould.phone.R;
import com.gartera.util2.VodInfoSp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Child-lock screens and the update prompt, driven through their own views. */
@RunWith(RobolectricTestRunner.class)
public class LockAndUpdateScreensTest {

    @Test
    public void unlockChecksTheStoredPassword() {
        // Disabled first, so the later isEnabled assertion can only pass if a correct unlock
        // turned it back on.
        AppLocaleConfig.getInstance().setEnabled(false);
        UnlockedActivity activity = Robolectric.setupActivity(UnlockedActivity.class);
        EditText lock = activity.findViewById(R.id.lock_edit);

        // A wrong code must keep the screen open and show the password-error toast.
        lock.setText("123456");
        activity.findViewById(R.id.unlock).performClick();
        assertEquals(activity.getString(R.string.lock_unlock_password_error), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // An unset lock key reads as "000000".
        lock.setText("000000");
        // A code matching the stored key re-enables AppLocaleConfig and finishes the screen in one
        // click.
        activity.findViewById(R.id.unlock).performClick();
        assertTrue(AppLocaleConfig.getInstance().isEnabled());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void changeLockPassword() {
        // The old password matches an unset key, but the repeat entry differs from the new one in
        // its last digit, so the first click must be refused.
        ModifyLockPassActivity activity = Robolectric.setupActivity(ModifyLockPassActivity.class);
        ((EditText) activity.findViewById(R.id.old_pass_edit)).setText("000000");
        ((EditText) activity.findViewById(R.id.new_pass_edit)).setText("654321");
        ((EditText) activity.findViewById(R.id.new_pass_repeat_edit)).setText("654320");
        activity.findViewById(R.id.change_lock_pass).performClick();
        assertEquals(activity.getString(R.string.code_password_not_same), ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.new_pass_repeat_edit)).setText("654321");
        // With matching entries the change goes through: the status view becomes visible and the
        // new key is written to VodInfoSp.
        activity.findViewById(R.id.change_lock_pass).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.modify_status).getVisibility());
        assertEquals("654321", VodInfoSp.getInstance().getChildLockKey());
    }

    @Test
    public void updatePromptInstallsTheApk() {
        // The APK path travels as a string extra under this key, and UpdateActivity shows its
        // prompt dialog during setup.
        Intent intent = new Intent().putExtra("com.gartera.update.intent.extra", "/sdcard/app.apk");
        UpdateActivity activity = Robolectric.buildActivity(UpdateActivity.class, intent).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.update_prompt_message), ((TextView) dialog.findViewById(R.id.message)).getText().toString());

        // Confirming must start an ACTION_VIEW intent with the APK MIME type and the extra's path
        // as data, then finish the prompt screen.
        dialog.findViewById(R.id.ok).performClick();
        Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("/sdcard/app.apk", install.getData().getPath());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void changeLanguageListsSixAndRelaunchesTheLiveScreen() {
        // Saved so the English switch made by the click can be undone at the end.
        Locale before = AppLocaleConfig.getInstance().getLocale();
        ChangeLanguageActivity activity = Robolectric.setupActivity(ChangeLanguageActivity.class);
        ListView list = activity.findViewById(R.id.language_list_view);
        assertEquals(6, list.getAdapter().getCount());
        // Row 2 of the six rows is English; getView with a null convertView inflates a fresh row,
        // and its name view is the one clicked.
        TextView english = list.getAdapter().getView(2, null, list).findViewById(R.id.language_name);
        assertEquals("English", english.getText().toString());

        english.performClick();
        assertEquals(Locale.ENGLISH, AppLocaleConfig.getInstance().getLocale());
        Intent next = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(LivePhoneActivity.class.getName(), next.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK makes the relaunched live screen replace the existing task, so
        // no screen in the old language stays behind it.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        AppLocaleConfig.getInstance().setLocale(before);
    }

    @Test
    public void simplifiedChineseShowsThePersonalCentreInChinese() {
        Locale before = AppLocaleConfig.getInstance().getLocale();
        // The finally block restores the locale even when an assertion fails, because
        // AppLocaleConfig keeps the choice for later tests.
        try {
            ChangeLanguageActivity language = Robolectric.setupActivity(ChangeLanguageActivity.class);
            ListView list = language.findViewById(R.id.language_list_view);
            TextView chinese = list.getAdapter().getView(0, null, list).findViewById(R.id.language_name);
            assertEquals("简体中文", chinese.getText().toString());
            chinese.performClick();

            // PersonalActivity is created after the switch, so its texts are inflated in
            // simplified Chinese; the language row's label is the first child of its container.
            PersonalActivity personal = Robolectric.setupActivity(PersonalActivity.class);
            assertEquals("退出登录", ((TextView) personal.findViewById(R.id.exit_account)).getText().toString());
            TextView languageRow = (TextView) ((ViewGroup) personal.findViewById(R.id.language_item)).getChildAt(0);
            assertEquals("语言", languageRow.getText().toString());
        } finally {
            AppLocaleConfig.getInstance().setLocale(before);
        }
    }
}
