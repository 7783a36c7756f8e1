package com.gartera.view.contract;

/**
 * Extends BaseView, so validation errors arrive through showErrors as string resource ids.
 */
public interface RegisterContract {
	interface RegisterView extends BaseView {
		void onRegisterStart();

		void onRegisterFailed(int code);

		void onMessage(String message);

		void onCountdown(int seconds);
	}
}
