/*
 * LoginPresenter reports here, and onUserInfoFailed sends the same value to onResultCode and
 * onErrorCode.
 */
package com.gartera.view.contract;

public interface DetailContract {
	interface DetailView extends BaseView {
		void onResultCode(int code);

		void onErrorCode(int code);

		void onLoaded();
	}
}
