/*
 * SettingsView does not extend BaseView, so it has no showErrors or setLoading. Progress goes
 * through its own callbacks.
 */
package com.gartera.view.contract;

public interface SettingsContract {
	interface SettingsView {
		void onProgressShown();

		void onProgressDismissed();

		void onAuthorizationRetry();

		void onNotAuthorized();

		void onGotoActivate();

		void onShowExpirePrompt(String expireName, String expireTime);

		void onAllExpired();

		void onNormal();
	}
}
