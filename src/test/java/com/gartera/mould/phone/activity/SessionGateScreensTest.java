/*
 * Drives the package-prompt screen and the not-authorized path through Robolectric against a local
 * backend server, with a fresh sign-in before each test. setUp starts the server, clears the
 * shared Session and signs in. It then empties the started-activity queue, so later checks see
 * only what the test itself caused. Answers arrive off the main thread, so dialogs and activity
 * starts are awaited with AccountScreensTest.awaitDialog and awaitStarted, and request counts with
 * Backend.await. tearDown stops the server after each test.
 */
package com.gartera.mould.phone.activity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.gartera.Session;
import com.gartera.bean.RechargeBean;
import com.gartera.http.request.Backend;
import com.gartera.http.request.user.RechargeRequest;
import com.gartera.mould.phone.R;
import com.gartera.util2.IntentUtil;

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

/** The package prompt with its licence check, and the not-authorized screen. */
@RunWith(RobolectricTestRunner.class)
public class SessionGateScreensTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        // Session is a process-wide singleton; clearing it first keeps a token left by an earlier
        // test out of this one.
        Session.getInstance().clear();
        Backend.signIn(backend, "13800000004");
        // The empty body is enough: each call pops one queued intent, so the loop runs until the
        // queue is empty.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drop what the start-up opened
        }
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Assumes the id names a TextView inside that dialog; any other view type makes the cast fail.
     */
    private static String message(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void refusedLicenceEndsInItsExitPromptAndAFailedOneAsksToRetry() throws Exception {
        // The licence server's refusal ends in the exit prompt (its OK ends the process: not clicked).
        PackagePromptActivity activity = Robolectric.setupActivity(PackagePromptActivity.class);
        Dialog refused = AccountScreensTest.awaitDialog(R.id.message);
        assertEquals(activity.getString(R.string.authorization_error_out), message(refused, R.id.message));
        // A count of exactly one shows the screen asked the licence server once and did not retry
        // after the refusal.
        assertEquals(1, backend.calls("v2/common/authorization"));

        // A failed request asks to retry or exit; retry asks the licence server again.
        backend.failNext("v2/common/authorization", 503, 100);
        PackagePromptActivity second = Robolectric.setupActivity(PackagePromptActivity.class);
        Dialog ask = AccountScreensTest.awaitDialog(R.id.ask_message);
        assertEquals(second.getString(R.string.authorization_error_request), message(ask, R.id.ask_message));
        assertEquals(second.getString(R.string.global_exit), message(ask, R.id.right));
        // The count is read before the click, so the await below waits for a request the retry
        // made, not one already counted.
        int asked = backend.calls("v2/common/authorization");
        ask.findViewById(R.id.left).performClick();
        Backend.await(() -> backend.calls("v2/common/authorization") > asked);
        Dialog again = AccountScreensTest.awaitDialog(R.id.ask_message);
        // The retry raised a new dialog with the ask layout, a different object from the first.
        assertTrue(again != ask);
        // Retry closed its dialog: one retry dialog at a time.
        assertFalse(ask.isShowing());
        // Neither outcome started another activity, because the exit prompt is never clicked.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() == null);
    }

    @Test
    public void everyPackageStateLeadsToTheLiveScreen() throws Exception {
        // The package outcomes come after the licence check: the test begins behind it.
        final PackagePromptActivity activity = Robolectric.setupActivity(PackagePromptActivity.class);
        // The four package callbacks are called directly rather than through a backend reply:
        // activate, expiring (a name and a count given as strings), all expired, and normal.
        Runnable[] outcomes = {activity::onGotoActivate, () -> activity.onShowExpirePrompt("Gold", "3"),
                activity::onAllExpired, activity::onNormal};
        for (Runnable outcome : outcomes) {
            outcome.run();
            // awaitStarted consumes the started intent, so each outcome must start the live screen
            // again on its own.
            assertEquals(LivePhoneActivity.class.getName(), AccountScreensTest.awaitStarted());
        }
    }

    @Test
    public void expiredTokenOpensTokenErrorWhichSignsOut() throws Exception {
        // An earlier refusal in this JVM may have left the once-only flag set.
        IntentUtil.notAuthorizedShown = false;
        Session.getInstance().setToken("stale");
        // The request carries a token the backend does not know; only the activity start that its
        // refusal causes is checked.
        new RechargeRequest("CARD").execute(new Backend.Recorder(), RechargeBean.class);
        Intent[] next = new Intent[1];
        // The one-element array carries the popped intent out of the lambda, which can only
        // capture effectively final locals.
        Backend.await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals("com.gartera.action.NOT_AUTHORIZED", next[0].getAction());
        // An unknown token is an expired login.
        assertEquals(412, next[0].getIntExtra("notAuthorizedType", -1));
        // Resolving through the package manager shows the manifest maps the action to
        // TokenErrorActivity; the intent itself names no class.
        assertEquals(TokenErrorActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next[0], 0).activityInfo.name);

        // setup runs create, start and resume, so the sign-out, the toast and the login start all
        // happen here.
        Robolectric.buildActivity(TokenErrorActivity.class, next[0]).setup();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.code_token_expired), ShadowToast.getTextOfLatestToast());
        assertEquals("", Session.getInstance().getToken());
        // The flag is reset, so a later refusal can open the screen again.
        assertFalse(IntentUtil.notAuthorizedShown);
        assertEquals(LoginActivity.class.getName(), AccountScreensTest.awaitStarted());
    }
}
