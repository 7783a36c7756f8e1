/*
 * Runs the splash start-up. It shows the version, requests area codes, shows or skips the start
 * material, then either logs in again with the saved account or chooses guide or home. Logging in
 * again reuses LoginPresenter's validation and request flow, and its result reaches the same view
 * because SplashView is a DetailView.
 */
package com.gartera.data.presenter;

import android.util.Log;

import com.lordara.base.utils.AppUtils;
import com.gartera.GarteraApplication;
import com.gartera.bean.AccountBean;
import com.gartera.bean.response.ad.MaterialBean;
import com.gartera.config.LiveTvConfig;
import com.gartera.data.manager.AdManager;
import com.gartera.data.manager.AreaCodeManager;
import com.gartera.util2.AccountUtil;
import com.gartera.util2.VodInfoSp;
import com.gartera.view.contract.SplashContract;
import com.gartera.view.contract.SplashContract.SplashView;

import java.lang.ref.WeakReference;

public class SplashPresenter extends LoginPresenter {

	private WeakReference<SplashView> splashViewRef;

	public SplashPresenter(SplashView view) {
		super(view);
		// The parent's reference is private and typed as DetailView, so the splash-only calls need
		// a reference of their own.
		splashViewRef = new WeakReference<>(view);
	}

	@Override
	public void onLoginStart() {
		SplashView view = null;
		if (splashViewRef.get() != null) {
			view = splashViewRef.get();
		}
		if (view != null) {
			view.showVersion(AppUtils.getVersionName(GarteraApplication.init()));
		}
		AreaCodeManager.getInstance().requestAreas();
		// 开机素材
		MaterialBean bean = AdManager.getInstance().getStartMaterial();
		if (bean != null) {
			AdManager.getInstance().setStartMaterial(bean);
			if (view != null) {
				view.showMaterial(bean.getUrl());
			}
		} else {
			if (view != null) {
				view.onNoMaterial();
			}
		}
		AccountBean accountBean = AccountUtil.loadAccount();
		if (accountBean != null) {
			Log.e("LoginPresenter", "bean type:" + accountBean.getType());
			// Types 1 and 2 match the account types that requestLogin stores. If the saved fields
			// fail validation, the view gets showErrors and no navigation.
			switch (accountBean.getType()) {
				case 1:
					loginByPhone(accountBean.getAreaCode(), accountBean.getPhone(), accountBean.getPassword());
					break;
				case 2:
					loginByEmail(accountBean.getEmail(), accountBean.getPassword());
					break;
				default:
					startByAccountStatus(view);
					break;
			}
		} else {
			startByAccountStatus(view);
		}
	}

	private void startByAccountStatus(SplashContract.SplashView view) {
		// Register types other than 0 and 1 leave the view without any navigation call.
		switch (LiveTvConfig.getInstance().getUserRegisterType()) {
			case 0:
				startForFirstLaunch(view);
				break;
			case 1:
				startForLoggedOutUser(view);
				break;
		}
	}

	private void startForFirstLaunch(SplashView view) {
		// The flag defaults to true and is set to false on first read, so only the first launch
		// goes to the guide.
		if (VodInfoSp.getInstance().getBoolean("first_start_app", true)) {
			VodInfoSp.getInstance().putBoolean("first_start_app", false);
			if (view != null) {
				view.onGoGuide();
			}
		} else {
			if (view != null) {
				view.onGoHome();
			}
		}
	}

	private void startForLoggedOutUser(SplashView view) {
		// Loads the account again: no saved account leads to the guide, and a saved account leads
		// home.
		AccountBean bean = AccountUtil.loadAccount();
		if (bean == null) {
			if (view != null) {
				view.onGoGuide();
			}
		} else {
			if (view != null) {
				view.onGoHome();
			}
		}
	}
}
