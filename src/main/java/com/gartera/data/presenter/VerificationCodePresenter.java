/*
 * Validates area code, phone and an entered verification code, sends a validation request, and on
 * success records the returned code, area code and phone in Session. The id returned by execute is
 * kept so the callbacks can tell from the tag which request answered. Once the view is gone, both
 * callbacks do nothing at all, including the Session writes.
 */
package com.gartera.data.presenter;

import android.text.TextUtils;

import com.gartera.Session;
import com.gartera.bean.response.account.VerificationCodeResponse;
import com.gartera.http.request.BasePresenter;
import com.gartera.http.request.user.ValidationRequest;
import com.gartera.res.ResourceIds.StringIds;
import com.gartera.util2.FormatUtil;
import com.gartera.view.contract.VerificationCodeContract.VerificationCodeView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class VerificationCodePresenter extends BasePresenter {
	private WeakReference<VerificationCodeView> viewRef;

	private String sendCodeRequestId;
	private String checkCodeRequestId;

	/**
	 * The empty-string defaults let onSuccess skip Session writes for values that were never set.
	 */
	private String savedAreaCode = "";
	//保存手机号
	private String savedPhone = "";

	public VerificationCodePresenter(VerificationCodeView view) {
		viewRef = new WeakReference<>(view);
	}


	public void requestVerificationCode(String areaCode, String phone, String verificationCode) {
		// Saved before validation, so a call that fails validation still replaces the values that
		// a pending response will write to Session.
		savedAreaCode = areaCode;
		savedPhone = phone;

		List<Integer> list = new ArrayList<>();
		if (TextUtils.isEmpty(verificationCode)) {
			list.add(StringIds.code_verification_code_can_not_empty);
		}
		if (TextUtils.isEmpty(areaCode)) {
			list.add(StringIds.code_area_code_can_not_empty);
		}
		if (TextUtils.isEmpty(phone)) {
			list.add(StringIds.settings_register_phone_can_not_empty);
		} else if (!FormatUtil.isPhone(phone)) {
			list.add(StringIds.code_phone_format_error);
		}
		// Example: code "", area "86" and phone "" give code-empty and phone-empty errors, and no
		// request is sent.
		if (list.size() > 0) {
			if (viewRef.get() != null) {
				viewRef.get().showErrors(list);
			}
		} else {
			if (viewRef.get() != null) {
				viewRef.get().setLoading(true);
			}
			// execute returns the id that comes back as the tag in onSuccess and onError.
			sendCodeRequestId = new ValidationRequest(areaCode, phone, verificationCode).execute(this, VerificationCodeResponse.class);
		}
	}

	@Override
	public void onSuccess(String tag, Object data) {
		if (viewRef.get() != null) {
			// Loading is cleared for any tag, before the tag is matched against the request ids.
			viewRef.get().setLoading(false);
			if (tag.equals(sendCodeRequestId)) {
				VerificationCodeResponse bean = (VerificationCodeResponse) data;
				if (bean != null) {
					// A null body skips the code but still updates the Session account.
					Session.getInstance().setValidationCode(bean.getCode());
				}

				if (!savedAreaCode.equals("")) {
					Session.getInstance().setAreaCodeNum(savedAreaCode);
				}
				if (!savedPhone.equals("")) {
					Session.getInstance().setAccount(savedPhone);
				}
				viewRef.get().onVerifyCodeSuccess();
			} else if (tag.equals(checkCodeRequestId)) {
				viewRef.get().onCodeVerified();
			}
		}
	}

	@Override
	public void onError(String tag, int code, Object data) {
		if (viewRef.get() != null) {
			viewRef.get().setLoading(false);
			if (tag.equals(sendCodeRequestId)) {
				viewRef.get().onVerifyCodeFailed(code);
			} else if (tag.equals(checkCodeRequestId)) {
				viewRef.get().onCheckCodeFailed(code);
			}
		}
	}

}
