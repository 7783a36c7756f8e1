/*
 * SplashView extends DetailView, so the login flow that SplashPresenter inherits reports to it.
 */
package com.gartera.view.contract;

public interface SplashContract {
	interface SplashView extends DetailContract.DetailView {
		void showVersion(String version);

		void showMaterial(String url);

		void onNoMaterial();

		void onGoHome();

		void onGoGuide();
	}
}
