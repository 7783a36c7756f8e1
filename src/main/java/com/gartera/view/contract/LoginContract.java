/*
 * LiveTvCollectionPresenter reports its collection-list result through these login callbacks.
 */
package com.gartera.view.contract;

public interface LoginContract {
	interface LoginView extends BaseView {
		void onLoginSuccess();

		void onLoginFailed(int code);
	}
}
