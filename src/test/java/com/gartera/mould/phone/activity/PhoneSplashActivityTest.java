/*
 * Robolectric tests that launch PhoneSplashActivity against a BackendServer started for each test,
 * then check which screen the splash opens once it finishes. Without a saved account it goes to
 * login/register; after a successful saved login it goes to the package prompt; after a failure, a
 * retry or an ad it goes to login/register. Start ads are injected as JSON under the VodInfoSp ad
 * key, and one test serves the ad image from its own NanoHTTPD. route waits for the splash to
 * finish and reads the next started activity, so each test launches, optionally intervenes, then
 * calls route.
 */
package com.gartera.mould.phone.activity;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.gartera.AppHost;
import com.gartera.bean.AccountBean;
import com.gartera.http.request.Backend;
import com.gartera.mould.phone.R;
import com.gartera.util2.AccountUtil;
import com.gartera.util2.VodInfoSp;
import com.zalnotix.tvlayout.TvLayoutConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.Base64;

import fi.iki.elonen.NanoHTTPD;
import server.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app as the manifest starts it: the splash against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PhoneSplashActivityTest {

    /**
     * Created in setUp and stopped in tearDown; tests seed accounts and failures on it and read
     * its per-path call counts.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        AppHost.startServices();
        backend = Backend.start();
        // The prefs singletons outlive a test's application.
        VodInfoSp.getInstance().putString("Account", "");
        // With the ad key cleared the splash shows its logo by default; ad tests overwrite the key
        // after setUp.
        VodInfoSp.getInstance().putString("vod_start_advertise_key", "");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void withoutSavedAccountRoutesToLoginRegister() throws Exception {
        assertEquals(LoginRegisterActivity.class.getName(), route(launch()));
        // Without a stored account the splash must not attempt a login request at all.
        assertEquals(0, backend.calls("v2/common/login"));
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land-mdpi")
    public void inLandscapeLayoutsScaleFromTheLandscapeDesign() throws Exception {
        route(launch());
        // The landscape qualifier selects the 1920x1080 design; at mdpi 360dp is 360px, so
        // heightScale is 360/1080, about 0.3333.
        assertEquals(1920, TvLayoutConfig.designWidth);
        assertEquals(1080, TvLayoutConfig.designHeight);
        assertEquals(360 / 1080f, TvLayoutConfig.heightScale, 0.0001f);
    }

    @Test
    public void savedAccountRoutesToPackagePromptOnLoginAndToLoginRegisterOnFailure() throws Exception {
        backend.addAccount("13800000001", "password1");
        // The saved password matches the account added to the backend, so login succeeds and user
        // info is fetched exactly once.
        saveAccount("password1");
        assertEquals(PackagePromptActivity.class.getName(), route(launch()));
        assertEquals(1, backend.calls("v2/common/user_info"));

        // Saving a different password makes the next login fail, which routes back to
        // login/register.
        saveAccount("password2");
        assertEquals(LoginRegisterActivity.class.getName(), route(launch()));
    }

    @Test
    public void startAdIsShownForFiveSecondsInsteadOfTheLogo() throws Exception {
        // Answers every path with the same PNG bytes, so the ad image loads whatever URL is
        // stored.
        NanoHTTPD images = new NanoHTTPD("127.0.0.1", 18081) {
            @Override
            public Response serve(IHTTPSession session) {
                return new Response(Response.Status.OK, "image/png", new ByteArrayInputStream(PNG));
            }
        };
        images.start();
        try {
            // An absolute URL points at the image server on 18081 rather than the backend; the
            // window runs from the current hour to 23:59.
            storeStartAd("http://127.0.0.1:18081/ad.png");
            PhoneSplashActivity splash = launch();
            assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_ad_image_view).getVisibility());
            assertEquals(View.GONE, splash.findViewById(R.id.logo_view).getVisibility());
            long start = android.os.SystemClock.uptimeMillis();
            assertEquals(LoginRegisterActivity.class.getName(), route(splash));
            // Routing must wait at least 5000 ms of uptime after launch, proving the ad holds the
            // splash for five seconds.
            assertTrue(android.os.SystemClock.uptimeMillis() - start >= 5000);
        } finally {
            images.stop();
        }
    }

    @Test
    public void startAdThatFailsToLoadStillRoutes() throws Exception {
        // Resolved against the stand-in, which serves no image.
        storeStartAd("ad/missing.png");
        assertEquals(LoginRegisterActivity.class.getName(), route(launch()));
    }

    @Test
    public void startAdShowsThroughoutItsHours() throws Exception {
        // The window began in the hour before this one and ends in the hour after it.
        int hour = Integer.parseInt(new java.text.SimpleDateFormat("HH").format(new java.util.Date()));
        // (hour + 23) % 24 is the previous hour without going negative: at hour 0 it gives 23 and
        // the end gives 1, so the window spans midnight. The hours are not zero-padded, for
        // example "1:00", and the ad must still count as active.
        storeStartAd("ad/missing.png", (hour + 23) % 24 + ":00", (hour + 1) % 24 + ":00");
        PhoneSplashActivity splash = launch();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_ad_image_view).getVisibility());
        assertEquals(LoginRegisterActivity.class.getName(), route(splash));
    }

    @Test
    public void splashThatEndedWhilePausedRoutesOnResume() throws Exception {
        // setup followed by pause leaves the splash paused while its timer and area-code request
        // run.
        ActivityController<PhoneSplashActivity> splash = Robolectric.buildActivity(PhoneSplashActivity.class).setup().pause();
        Backend.await(() -> backend.calls("v2/common/area_code") == 1);
        // Fifty 100 ms idles advance the main looper about five seconds, and the short sleeps let
        // background work post back, so the splash's wait ends while it is paused.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // A paused splash must not route; the pending route has to run on resume instead.
        assertFalse(splash.get().isFinishing());
        splash.resume();
        assertEquals(LoginRegisterActivity.class.getName(), route(splash.get()));
    }

    @Test
    public void areaCodeFailureAsksToRetryAndTheRetryRoutes() throws Exception {
        // Only the first area-code request fails with 404, so the retry reaches a working
        // endpoint.
        backend.failNext("v2/common/area_code", 404, 1);
        PhoneSplashActivity splash = launch();
        Backend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(splash.getString(R.string.are_code_get_fail),
                ((android.widget.TextView) dialog.findViewById(R.id.ask_message)).getText().toString());
        // The left button retries; the second area_code call succeeds and the splash routes on.
        dialog.findViewById(R.id.left).performClick();
        assertEquals(LoginRegisterActivity.class.getName(), route(splash));
        assertEquals(2, backend.calls("v2/common/area_code"));
    }

    /** Stores a start ad where AdManager reads it, with the current hour as its start hour. */
    private static void storeStartAd(String url) {
        // SimpleDateFormat "HH" pads the hour to two digits, so the start is like "09:00".
        storeStartAd(url, new java.text.SimpleDateFormat("HH").format(new java.util.Date()) + ":00", "23:59");
    }

    /** Stores a start ad where AdManager reads it, shown from startTime to endTime ("HH:mm"). */
    private static void storeStartAd(String url, String startTime, String endTime) {
        VodInfoSp.getInstance().putString("vod_start_advertise_key", "{\"ads\":[{\"startTime\":\"" + startTime
                + "\",\"endTime\":\"" + endTime + "\",\"material\":[{\"url\":\"" + url + "\"}]}]}");
    }

    /**
     * Type 1, area code "1" and this phone line up with the account the login test adds to the
     * backend.
     */
    private static void saveAccount(String password) {
        AccountBean bean = new AccountBean();
        bean.setType(1);
        bean.setAreaCode("1");
        bean.setPhone("13800000001");
        bean.setPassword(password);
        AccountUtil.saveAccount(bean);
    }

    private static PhoneSplashActivity launch() {
        // setup runs create, start and resume, so the splash's timer and requests are already
        // under way when it is returned.
        return Robolectric.buildActivity(PhoneSplashActivity.class).setup().get();
    }

    /** Waits until the splash finishes and names the screen it started. */
    private static String route(PhoneSplashActivity splash) throws Exception {
        // Backend.await polls isFinishing until it turns true; the started screen is then read
        // from the splash's own shadow.
        Backend.await(splash::isFinishing);
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    /** A 1x1 PNG. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");
}
