package com.gartera.view.contract;

/**
 * Extends BaseView; failures arrive as int codes through onResetFailed and onCodeError.
 */
public interface ResetPasswordContract {
	interface ResetPasswordView extends BaseView {
		void onResetSuccess();

		void onResetFailed(int code);

		void onResetMessage(String message);

		void onCodeError(int code);
	}
}
