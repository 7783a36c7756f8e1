/*
 * Runs the phone account screens end to end against the local backend: LoginRegisterActivity,
 * LoginActivity, RegisterActivity and PhoneFindPassActivity. It checks the activities they start,
 * the toasts and dialogs they show, and the calls the backend receives. Session, VodInfoSp and
 * AreaCodeManager outlive a test, so setUp clears the session and the saved account and waits for
 * the area list, and tearDown resets the saved area. The static helpers poll through
 * Backend.await, which gives async replies and delayed UI work on the main looper time to arrive.
 */
package com.gartera.mould.phone.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gartera.Session;
import com.gartera.data.manager.AreaCodeManager;
import com.gartera.http.request.Backend;
import com.gartera.mould.phone.R;
import com.gartera.util2.VodInfoSp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in, registration and password recovery against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    private static final String PHONE = "13800000003";
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        Session.getInstance().clear();
        // No account saved by an earlier sign-in (the prefs singleton outlives a test).
        VodInfoSp.getInstance().putString("Account", "");
        // The area list is loaded before any screen opens, so the area-code dialog has entries and
        // an area is already selected.
        AreaCodeManager.getInstance().requestAreas();
        Backend.await(() -> AreaCodeManager.getInstance().getSelectedArea() != null);
        // getNextStartedActivity removes each intent, so this drains whatever start-up launched,
        // and awaitStarted later sees only activities the test opened.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drop what the start-up opened
        }
    }

    @After
    public void tearDown() {
        // 0: no area picked (the prefs singleton outlives a test).
        VodInfoSp.getInstance().putInt("vod_area_old_select_code_key", 0);
        backend.stop();
    }

    /** Waits for the next activity the app starts and returns its class name. */
    static String awaitStarted() throws Exception {
        // A one-element array lets the lambda pass out the intent it consumed; calling
        // getNextStartedActivity again would return the following intent instead.
        Intent[] next = new Intent[1];
        Backend.await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0].getComponent().getClassName();
    }

    /** Waits for a showing dialog that holds the given view. */
    static Dialog awaitDialog(int viewId) throws Exception {
        // The dialog must be showing and must contain the view, so an earlier dialog or one
        // already dismissed does not end the wait.
        Backend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return ShadowDialog.getLatestDialog();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void loginRegisterOpensBoth() throws Exception {
        LoginRegisterActivity activity = Robolectric.setupActivity(LoginRegisterActivity.class);
        activity.findViewById(R.id.login).performClick();
        // Each awaitStarted consumes one intent, so the two clicks are checked in order.
        assertEquals(LoginActivity.class.getName(), awaitStarted());
        activity.findViewById(R.id.register).performClick();
        assertEquals(RegisterActivity.class.getName(), awaitStarted());
    }

    @Test
    public void loginSignsInAndMovesOnToPackagePrompt() throws Exception {
        backend.addAccount(PHONE, "password1");
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        type(activity, R.id.pass_word, "password1");
        activity.findViewById(R.id.login).performClick();
        // Asserted without waiting: a password with no phone number is refused on the click
        // itself, with the empty-number toast.
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.settings_register_phone_can_not_empty)));

        // The area-code dialog lists the stand-in's areas; a pick shows its code.
        activity.findViewById(R.id.area_code).performClick();
        ListView areas = awaitDialog(R.id.area_code_listview).findViewById(R.id.area_code_listview);
        // The backend's area list has four entries; picking the item at position 2 is expected to
        // show the code 1.
        assertEquals(4, areas.getAdapter().getCount());
        // A null view with position and id both 2 calls the list's item-click listener as a tap on
        // the third row would.
        areas.performItemClick(null, 2, 2);
        assertEquals("1", ((TextView) activity.findViewById(R.id.area_code)).getText().toString());

        type(activity, R.id.phone_number, PHONE);
        // A wrong password shows the app's own text for the server's code.
        type(activity, R.id.pass_word, "password2");
        activity.findViewById(R.id.login).performClick();
        // Waits, because this toast comes only after the backend's reply.
        Backend.await(() -> ShadowToast.showedToast(activity.getString(R.string.code_password_error)));
        type(activity, R.id.pass_word, "password1");
        activity.findViewById(R.id.login).performClick();
        assertEquals(PackagePromptActivity.class.getName(), awaitStarted());
        // The phone that signed in is kept in Session as the account.
        assertEquals(PHONE, Session.getInstance().getAccount());
        activity.findViewById(R.id.forget_pass).performClick();
        assertEquals(PhoneFindPassActivity.class.getName(), awaitStarted());
    }

    @Test
    public void registerWithCodeAndPassword() throws Exception {
        RegisterActivity activity = Robolectric.setupActivity(RegisterActivity.class);
        type(activity, R.id.phone_number, PHONE);
        activity.findViewById(R.id.get_verification).performClick();
        // The code is requested after the click without blocking, so the test waits until the
        // backend has issued one.
        Backend.await(() -> backend.lastCode(PHONE) != null);
        type(activity, R.id.verification_code, backend.lastCode(PHONE));
        activity.findViewById(R.id.verification_next).performClick();
        View password = activity.findViewById(R.id.pass_word);
        // The password field is shown only after the code has passed the next step.
        Backend.await(() -> password.getVisibility() == View.VISIBLE);

        type(activity, R.id.pass_word, "short");
        activity.findViewById(R.id.register_next).performClick();
        // A too-short password is refused by the screen itself, so the registration path has not
        // been called.
        assertEquals(0, backend.calls("v2/common/mobilePhone"));
        type(activity, R.id.pass_word, "password1");
        activity.findViewById(R.id.register_next).performClick();
        // The result dialog must be confirmed before PackagePromptActivity starts.
        awaitDialog(R.id.result_title).findViewById(R.id.ok).performClick();
        assertEquals(PackagePromptActivity.class.getName(), awaitStarted());
        // Exactly one registration call, which shows the short password sent none.
        assertEquals(1, backend.calls("v2/common/mobilePhone"));
        // The user info that registration asks for arrives (none is left in flight).
        Backend.await(() -> Session.getInstance().getFavoriteIds() != null);
    }

    @Test
    public void findPasswordClosesAKeyboardLeftOpen() {
        // Opened by a field the user focused before this screen showed one itself.
        InputMethodManager keyboard = (InputMethodManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Opens the keyboard for a view outside the activity, before the activity exists.
        keyboard.showSoftInput(new EditText(RuntimeEnvironment.getApplication()), 0);
        Robolectric.setupActivity(PhoneFindPassActivity.class);
        // setupActivity runs the activity through create, start and resume, so the screen must
        // hide the keyboard during those steps.
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }

    @Test
    public void findPasswordResetsItAndItsBackArrowStepsBack() throws Exception {
        backend.addAccount(PHONE, "password1");
        PhoneFindPassActivity activity = Robolectric.setupActivity(PhoneFindPassActivity.class);
        type(activity, R.id.phone_number, PHONE);
        activity.findViewById(R.id.get_verification).performClick();
        Backend.await(() -> backend.lastCode(PHONE) != null);
        type(activity, R.id.verification_code, backend.lastCode(PHONE));
        activity.findViewById(R.id.next).performClick();
        // The ok view is looked up once and clicked later, after it becomes visible.
        View ok = activity.findViewById(R.id.ok);
        Backend.await(() -> ok.getVisibility() == View.VISIBLE);

        type(activity, R.id.pass_word, "newpass1");
        type(activity, R.id.pass_word_repeat, "newpass2");
        ok.performClick();
        // Different passwords are caught by the screen on the click, with a toast and no wait.
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.code_password_not_same)));

        type(activity, R.id.pass_word_repeat, "newpass1");
        ok.performClick();
        // Confirming the success dialog is what opens LoginActivity.
        awaitDialog(R.id.result_title).findViewById(R.id.ok).performClick();
        assertEquals(LoginActivity.class.getName(), awaitStarted());

        // The title's back arrow returns to the phone step instead of closing the screen.
        activity.findViewById(R.id.title_view).findViewById(R.id.back).performClick();
        // The phone step's next button is visible again and the activity is not finishing, so the
        // back arrow went back one step.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.next).getVisibility());
        assertFalse(activity.isFinishing());
    }
}
