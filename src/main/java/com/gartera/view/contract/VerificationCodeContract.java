/*
 * VerificationCodePresenter calls onVerifyCodeSuccess after writing the code, area code and phone
 * to Session.
 */
package com.gartera.view.contract;

public interface VerificationCodeContract {
	interface VerificationCodeView extends BaseView {
		void onVerifyCodeSuccess();

		void onCodeVerified();

		void onCheckCodeFailed(int code);

		void onVerifyCodeFailed(int code);
	}
}
