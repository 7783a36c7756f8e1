/*
 * Runs phone registration for a view. register and requestVerificationCode each check their input
 * locally. If there are errors they show the collected string ids; otherwise they switch loading
 * on and send a request, storing the returned tag. onSuccess and onError compare the incoming tag
 * with the stored tags to tell the two replies apart and clear loading. A finished registration
 * writes the new sn and token into the session, then fetches user info and saves the account. The
 * view is held weakly, and a reply that arrives after it is gone is dropped whole, including the
 * session update.
 */
package com.gartera.data.presenter.account;

import android.text.TextUtils;

import com.gartera.Session;
import com.gartera.bean.response.account.PhoneRegisterResponse;
import com.gartera.bean.response.account.VerificationCodeResponse;
import com.gartera.view.contract.ResetPasswordContract;
import com.gartera.data.manager.UserInfoManager;
import com.gartera.http.request.user.PhoneRegisterRequest;
import com.gartera.http.request.user.ValidationRequest;
import com.gartera.http.request.BasePresenter;
import com.gartera.res.ResourceIds;
import com.gartera.util2.AccountUtil;
import com.gartera.util2.FormatUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PhoneRegisterPresenter extends BasePresenter {

    private WeakReference<ResetPasswordContract.ResetPasswordView> view;
    /**
     * Tag of the latest registration request. It is null until register sends one and is replaced
     * on each send, so the reply to an older send no longer matches.
     */
    private String registerRequest;
    private String verifyRequest;

    public PhoneRegisterPresenter(ResetPasswordContract.ResetPasswordView view) {
        this.view = new WeakReference<>(view);
    }

    @Override
    public void onSuccess(String requestTag, Object data) {
        if (view.get() != null) {
            view.get().setLoading(false);

            // Replies are routed only by tag equality, so the tag passed in must be non-null.
            if (requestTag.equals(registerRequest)) {
                PhoneRegisterResponse response = (PhoneRegisterResponse) data;
                Session session = Session.getInstance();
                session.setSn(response.getSn());
                // sn and token are stored before requestUserInfo and saveCurrentAccount run, and
                // both calls follow this update.
                session.setToken(response.getToken());
                UserInfoManager.getInstance().requestUserInfo();
                AccountUtil.saveCurrentAccount();
                view.get().onRegisterSuccess();

            } else if (requestTag.equals(verifyRequest)) {
                VerificationCodeResponse response = (VerificationCodeResponse) data;
                // The code returned by the server is handed back to the view after a successful
                // check.
                view.get().onPhoneVerified(response.getCode());
            }
        }
    }

    @Override
    public void onError(String requestTag, int code, Object data) {
        if (view.get() != null) {
            view.get().setLoading(false);

            if (requestTag.equals(registerRequest)) {
                view.get().onRegisterFailed(code);

            } else if (requestTag.equals(verifyRequest)) {
                view.get().onPhoneVerifyFailed(code);
            }
        }
    }

    public void register(String areaCode, String account, String password, String confirmPassword, String verificationCode) {
        List<Integer> errors = new ArrayList<>();
        // Only the password is checked here, and the else-if keeps it to one error at most: empty
        // gives the empty-password id, and 7 characters gives the length id.
        if (TextUtils.isEmpty(password)) {
            errors.add(ResourceIds.StringIds.code_password_empty);
        }else if (password.length() < 8){
            errors.add(ResourceIds.StringIds.settings_password_new);
        }

        // Any error stops the request, so loading is never switched on for invalid input.
        if (errors.size() > 0) {
            if (view.get() != null) {
                view.get().showErrors(errors);
            }
        } else {
            if (view.get() != null) {
                view.get().setLoading(true);
            }
            registerRequest = new PhoneRegisterRequest(areaCode, account, password, confirmPassword, verificationCode).execute(this, PhoneRegisterResponse.class);
        }
    }

    public void requestVerificationCode(String areaCode, String account, String verificationCode) {
        List<Integer> errors = new ArrayList<>();
        if (TextUtils.isEmpty(areaCode)) {
            errors.add(ResourceIds.StringIds.code_area_code_can_not_empty);
        }
        // The phone is format-checked only when it is not empty. With the area code and
        // verification code checks, up to three errors are shown together.
        if (TextUtils.isEmpty(account)) {
            errors.add(ResourceIds.StringIds.settings_register_phone_can_not_empty);
        } else if (!FormatUtil.isPhone(account)) {
            errors.add(ResourceIds.StringIds.code_phone_format_error);
        }
        if (TextUtils.isEmpty(verificationCode)) {
            errors.add(ResourceIds.StringIds.code_verification_code_can_not_empty);
        }

        if (errors.size() > 0) {
            if (view.get() != null) {
                view.get().showErrors(errors);
            }
        } else {
            if (view.get() != null) {
                view.get().setLoading(true);
            }
            verifyRequest = new ValidationRequest(areaCode, account, verificationCode).execute(this, VerificationCodeResponse.class);
        }
    }
}
