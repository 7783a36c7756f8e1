package com.gartera.view.contract;

/**
 * Unlike the other views, SettingsView does not extend BaseView, so it has no showErrors or
 * setLoading.
 */
public interface SettingsContract {
	interface SettingsView {
		void onSettingsStart();

		void onSettingsSaved(String account, String type);

		void onCancel();

		void onLogout();

		void onClearCache();

		void onUpdate();

		void onCheck();

		void onDone();
	}
}
