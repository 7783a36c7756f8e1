/*
 * Validates phone or email credentials, writes them into Session, sends a login request, and then
 * chains into a user-info fetch before telling the view it is done. On success it stores the
 * token, sn and server time, saves the account, and becomes UserInfoManager's listener. Loading
 * stays on from requestLogin until a user-info callback or a login error arrives. onLoginStart is
 * an empty hook for subclasses.
 */
package com.gartera.data.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.gartera.Session;
import com.gartera.bean.response.LoginResponse;
import com.gartera.data.manager.UserInfoManager;
import com.gartera.http.request.BasePresenter;
import com.gartera.http.request.user.LoginRequest;
import com.gartera.res.ResourceIds.StringIds;
import com.gartera.util2.AccountUtil;
import com.gartera.util2.FormatUtil;
import com.gartera.view.contract.DetailContract.DetailView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class LoginPresenter extends BasePresenter implements UserInfoManager.UserInfoListener {
	private WeakReference<DetailView> viewRef;

	public LoginPresenter() {
		// A reference to null turns every view call below into a no-op, while Session and account
		// side effects still happen.
		viewRef = new WeakReference<>(null);
	}

	public LoginPresenter(DetailView view) {
		viewRef = new WeakReference<>(view);
	}

	@Override
	public void onSuccess(String tag, Object data) {
		// Loading is not cleared here. It stays on until onUserInfoUpdated or onUserInfoFailed
		// runs.
		LoginResponse response = (LoginResponse) data;
		Session session = Session.getInstance();
		session.setToken(response.getToken());
		session.setSn(response.getSn());
		session.setServerTime(response.getCurrentTime());

		logDebug("login success, accountType:" + session.getAccountType());

		AccountUtil.saveCurrentAccount();

		UserInfoManager userInfoManager = UserInfoManager.getInstance();
		userInfoManager.requestUserInfo();
		userInfoManager.setListener(this);
	}

	@Override
	public void onError(String tag, int code, Object data) {
		// Session.clear runs whether or not a view is still attached.
		Session.getInstance().clear();
		if (viewRef.get() != null) {
			viewRef.get().setLoading(false);
			viewRef.get().onErrorCode(code);
		}
	}

	public void onLoginStart(){

	}

	public void loginByPhone(String areaCode, String phone, String password) {
		List<Integer> errors = new ArrayList<>();
		if (TextUtils.isEmpty(phone)) {
			errors.add(StringIds.settings_register_phone_can_not_empty);
		} else if (!FormatUtil.isPhone(phone)) {
			errors.add(StringIds.code_phone_format_error);
		}
		if (TextUtils.isEmpty(areaCode)) {
			errors.add(StringIds.code_area_code_can_not_empty);
		}
		if (TextUtils.isEmpty(password)) {
			errors.add(StringIds.code_password_empty);
		} else if (password.length() < 8) {
			errors.add(StringIds.settings_password_new);
		}
		// Example: area code "86", phone "" and password "1234567" give a phone-empty error and
		// settings_password_new (7 is below 8), and no request is sent.
		if (errors.size() > 0) {
			if (viewRef.get() != null) {
				viewRef.get().showErrors(errors);
			}
		} else {
			requestLogin(areaCode, phone, password, 1);
		}
	}

	public void loginByEmail(String email, String password) {
		List<Integer> errors = new ArrayList<>();
		if (TextUtils.isEmpty(email)) {
			errors.add(StringIds.code_email_empty);
		} else if (!FormatUtil.isEmail(email)) {
			errors.add(StringIds.code_email_error);
		}
		if (TextUtils.isEmpty(password)) {
			errors.add(StringIds.code_password_empty);
		} else if (password.length() < 8) {
			errors.add(StringIds.settings_password_new);
		}
		if (errors.size() > 0) {
			if (viewRef.get() != null) {
				viewRef.get().showErrors(errors);
			}
		} else {
			// An email account sends an empty area code, passes the email in the phone parameter,
			// and uses account type 2. Phone logins use type 1.
			requestLogin("", email, password, 2);
		}
	}

	private void requestLogin(String areaCode, String phone, String password, int accountType) {
		if (viewRef.get() != null) {
			viewRef.get().setLoading(true);
		}
		Session session = Session.getInstance();
		// Written before the request is sent, so Session holds the credentials while the request
		// is in flight.
		session.setAreaCodeNum(areaCode);
		session.setAccount(phone);
		session.setPassword(password);
		session.setAccountType(accountType);
		// Sends the sn already in Session. onSuccess replaces it with the sn from the response.
		new LoginRequest(phone, password, session.getSn(), accountType).execute(this, LoginResponse.class);
	}

	@Override
	public void onUserInfoUpdated() {
		// Only this login's user-info request is answered here; later refreshes must not log in again.
		UserInfoManager.getInstance().setListener(null);
		logDebug("mLoginViewWeakReference-------"+viewRef);
		if (viewRef.get() != null) {
			viewRef.get().setLoading(false);
			viewRef.get().onLoaded();
		}
	}

	@Override
	public void onUserInfoFailed(int result) {
		UserInfoManager.getInstance().setListener(null);
		logDebug("onUpdateFail:" + result);
		if (viewRef.get() != null) {
			viewRef.get().setLoading(false);
			viewRef.get().onResultCode(result);
			viewRef.get().onErrorCode(result);
		}
	}
	private void logDebug(String text){
		// Logs at error level. Concatenating with "" turns a null text into "null".
		Log.e("LoginPresenter", ""+text);
	}

}
