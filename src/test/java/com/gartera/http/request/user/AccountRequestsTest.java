/*
 * Drives the chain of account requests against the local backend: asking for an SMS code,
 * validating it into a second code, registering, resetting the password and signing in with the
 * new one. The backend records the last code sent to each phone and counts calls per path. The
 * test reads these through lastCode and calls to wait for presenters that take no Recorder. Each
 * step uses the value produced by the step before, so the calls must run in this order.
 */
package com.gartera.http.request.user;

import com.gartera.bean.BaseResponse;
import com.gartera.bean.response.LoginResponse;
import com.gartera.bean.response.account.PhoneRegisterResponse;
import com.gartera.bean.response.account.VerificationCodeResponse;
import com.gartera.data.presenter.CountdownPresenter;
import com.gartera.data.presenter.ResetPasswordPresenter;
import com.gartera.http.request.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Sign-up and password reset: SMS code, validation, register, reset, sign in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountRequestsTest {

    private static final String PHONE = "13900000001";
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private String validate() throws Exception {
        Backend.Recorder validation = new Backend.Recorder();
        // Sends the code the backend last issued for PHONE. The code in the reply, not the SMS
        // code, is what registration and reset take.
        new ValidationRequest("1", PHONE, backend.lastCode(PHONE)).execute(validation, VerificationCodeResponse.class);
        return ((VerificationCodeResponse) validation.await().bean).getCode();
    }

    @Test
    public void registerThenResetPasswordThenSignIn() throws Exception {
        // The presenter sends the phone as mobilePhone (its arguments were in another order).
        new CountdownPresenter(null, 1).requestCode("1", PHONE);
        // CountdownPresenter takes no Recorder, so the test waits for the backend to have issued a
        // code.
        Backend.await(() -> backend.lastCode(PHONE) != null);

        Backend.Recorder register = new Backend.Recorder();
        new PhoneRegisterRequest("1", PHONE, "password1", validate(), "").execute(register, PhoneRegisterResponse.class);
        PhoneRegisterResponse registered = (PhoneRegisterResponse) register.await().bean;
        assertEquals(1, registered.getType());
        // Parses sn as an integer, so the test throws NumberFormatException if the backend returns
        // anything else.
        Integer.valueOf(registered.getSn());
        assertNotNull(registered.getToken());

        // A second code request with the other type argument, made before the reset.
        new CountdownPresenter(null, 2).requestCode("1", PHONE);
        Backend.await(() -> backend.lastCode(PHONE) != null);
        new ResetPasswordPresenter(null).resetPassword("1", PHONE, "password", "password", validate());
        // ResetPasswordPresenter has no Recorder either, so one call reaching the reset path is
        // the sign that it was sent.
        Backend.await(() -> backend.calls("v2/common/reset_password") == 1);

        // After the reset the old password must be refused, and the new one must sign in to the
        // same sn that registration returned.
        Backend.Recorder oldPassword = new Backend.Recorder();
        new LoginRequest(PHONE, "password1", null, 1).execute(oldPassword, LoginResponse.class);
        assertEquals(Integer.valueOf(200104), oldPassword.await().errorCode);
        Backend.Recorder login = new Backend.Recorder();
        new LoginRequest(PHONE, "password", null, 1).execute(login, LoginResponse.class);
        assertEquals(registered.getSn(), ((LoginResponse) login.await().bean).getSn());
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        Backend.Recorder code = new Backend.Recorder();
        new VerificationCodeRequest(PHONE, "1", 1).execute(code, BaseResponse.class);
        code.await();
        Backend.Recorder validation = new Backend.Recorder();
        // Prefixing a character makes sure the code differs from the one that was issued.
        new ValidationRequest("1", PHONE, "x" + backend.lastCode(PHONE)).execute(validation, VerificationCodeResponse.class);
        assertEquals(Integer.valueOf(100110), validation.await().errorCode);
    }
}
