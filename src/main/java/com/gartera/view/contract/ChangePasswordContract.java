/*
 * ResetPasswordPresenter calls these and then clears loading.
 */
package com.gartera.view.contract;

public interface ChangePasswordContract {
	interface ChangePasswordView extends BaseView {
		void onChangeSuccess();

		void onChangeFailed(int code);
	}
}
