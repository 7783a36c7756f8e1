package com.gartera.view.contract;

/**
 * Extends BaseView; failures arrive as int codes through onRegisterFailed and onPhoneVerifyFailed.
 */
public interface ResetPasswordContract {
	interface ResetPasswordView extends BaseView {
		void onRegisterSuccess();

		void onRegisterFailed(int code);

		void onPhoneVerified(String token);

		void onPhoneVerifyFailed(int code);
	}
}
