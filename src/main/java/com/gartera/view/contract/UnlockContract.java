/*
 * UnlockPresenter calls onUnlockSuccess after enabling AppLocaleConfig and forcing a channel data
 * update.
 */
package com.gartera.view.contract;

public interface UnlockContract {
	interface UnlockView extends BaseView {
		void onUnlockSuccess();
	}
}
