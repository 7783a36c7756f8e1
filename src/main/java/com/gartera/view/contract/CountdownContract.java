package com.gartera.view.contract;

/**
 * CountdownPresenter calls onCodeSent, then onTick once a second from 60 down to 0.
 */
public interface CountdownContract {

	interface CountdownView extends BaseView {
		void onTick(int seconds);

		void onRequestFailed(int code);

		void onCodeSent();
	}
}
