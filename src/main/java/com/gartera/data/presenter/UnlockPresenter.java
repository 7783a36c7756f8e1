/*
 * Checks an entered child-lock password against the stored key and unlocks on a match. A match
 * enables AppLocaleConfig and forces a channel data update before the view is told. These side
 * effects happen even with no view attached, while error lists are built only when a view exists.
 */
package com.gartera.data.presenter;

import android.text.TextUtils;

import com.gartera.config.AppLocaleConfig;
import com.gartera.data.manager.ChannelDataManager;
import com.gartera.res.ResourceIds.StringIds;
import com.gartera.util2.VodInfoSp;
import com.gartera.view.contract.UnlockContract;
import com.gartera.view.contract.UnlockContract.UnlockView;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class UnlockPresenter {

	private UnlockView view;

	public UnlockPresenter(UnlockContract.UnlockView unlockView) {
		view = unlockView;
	}

	public void verifyUnlockPassword(String password) {
		if (TextUtils.isEmpty(password)) {
			if (view != null) {
				List<Integer> list = new ArrayList<>();
				list.add(StringIds.code_password_empty);
				view.showErrors(list);
			}
		} else {
			String savedPassword = VodInfoSp.getInstance().getChildLockKey();
			// An exact, case-sensitive comparison with the key that PasswordChangePresenter
			// writes.
			if (savedPassword.equals(password)) {
				AppLocaleConfig.getInstance().setEnabled(true);
				// 可以解锁，更新本地落地数据
				ChannelDataManager.getInstance().forceUpdate();
				if (view != null) {
					view.onUnlockSuccess();
				}
			} else {
				if (view != null) {
					List<Integer> list = new ArrayList<>();
					list.add(StringIds.lock_unlock_password_error);
					view.showErrors(list);
				}
			}
		}
	}

}
