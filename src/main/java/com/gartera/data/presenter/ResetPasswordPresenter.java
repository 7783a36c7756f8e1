/*
 * Validates a phone-based password reset and sends it when every check passes, reporting errors,
 * loading state and the result to a weakly held ChangePasswordView. Both result callbacks tell the
 * view first and clear loading after.
 */
package com.gartera.data.presenter;

import android.text.TextUtils;

import com.gartera.bean.BaseResponse;
import com.gartera.http.request.BasePresenter;
import com.gartera.http.request.user.ResetPasswordRequest;
import com.gartera.res.ResourceIds.StringIds;
import com.gartera.util2.FormatUtil;
import com.gartera.view.contract.ChangePasswordContract.ChangePasswordView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ResetPasswordPresenter extends BasePresenter {

	private WeakReference<ChangePasswordView> viewRef;

	public ResetPasswordPresenter(ChangePasswordView view) {
		viewRef = new WeakReference<>(view);
	}

	public void resetPassword(String areaCode, String phone, String password, String confirmPassword, String code) {
		// All fields are checked before reporting, so one call can return several errors.
		List<Integer> list = new ArrayList<>();
		if (TextUtils.isEmpty(areaCode)) {
			list.add(StringIds.code_area_code_can_not_empty);
		}
		if (TextUtils.isEmpty(phone)) {
			list.add(StringIds.settings_register_phone_can_not_empty);
		} else if (!FormatUtil.isPhone(phone)) {
			list.add(StringIds.code_phone_format_error);
		}
		if (TextUtils.isEmpty(code)) {
			list.add(StringIds.code_verification_code_can_not_empty);
		}
		if (TextUtils.isEmpty(password)) {
			list.add(StringIds.code_password_empty);
		} else {
			// Both passwords must be exactly 8 characters, and the match check runs only when the
			// first one has that length. Example: password "abc" with confirm "" gives
			// settings_password_old and global_change_password_confirm, but no mismatch error.
			if (password.length() != 8) {
				list.add(StringIds.settings_password_old);
			} else if (!password.equals(confirmPassword)) {
				list.add(StringIds.code_password_not_same);
			}
		}
		if (TextUtils.isEmpty(confirmPassword)) {
			list.add(StringIds.global_change_password_confirm);
		} else if (confirmPassword.length() != 8) {
			// A confirm entry of the wrong length is reported with settings_password_new,
			// separately from the first password's error.
			list.add(StringIds.settings_password_new);
		}
		if (list.size() > 0) {
			if (viewRef.get() != null) {
				viewRef.get().showErrors(list);
			}
		} else {
			if (viewRef.get() != null) {
				viewRef.get().setLoading(true);
			}
			// confirmPassword is not sent; the code from validation goes as both code and reset token.
			new ResetPasswordRequest(phone, password, code, code).execute(this, BaseResponse.class);
		}

	}

	@Override
	public void onSuccess(String tag, Object data) {
		if (viewRef.get() != null) {
			viewRef.get().onChangeSuccess();
			viewRef.get().setLoading(false);
		}
	}

	@Override
	public void onError(String tag, int code, Object data) {
		if (viewRef.get() != null) {
			viewRef.get().onChangeFailed(code);
			viewRef.get().setLoading(false);
		}
	}
}
