/*
 * PasswordChangePresenter calls onPasswordChanged only after storing the new child-lock key.
 */
package com.gartera.view.contract;

public interface ProfileContract {
	interface ProfileView extends BaseView {
		void onPasswordChanged();
	}
}
