package com.gartera.view.contract;

/**
 * CountdownPresenter calls onSendCodeSuccess, then onCountdown once a second from 60 down to 0.
 */
public interface CountdownContract {

	interface CountdownView extends BaseView {
		void onCountdown(int seconds);

		void onSendCodeFailed(int code);

		void onSendCodeSuccess();
	}
}
