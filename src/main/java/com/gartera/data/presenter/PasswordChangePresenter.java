/*
 * Changes the stored child-lock key after checking the old key and the new key entered twice. The
 * length rule is chosen by LiveTvConfig: exactly 6 characters, or 4 to 8. Both paths collect every
 * error before reporting, check for a mismatch only when nothing else failed, and write the key
 * through VodInfoSp only when the list ends up empty.
 */
package com.gartera.data.presenter;

import android.text.TextUtils;

import com.gartera.config.LiveTvConfig;
import com.gartera.res.ResourceIds.StringIds;
import com.gartera.util2.VodInfoSp;
import com.gartera.view.contract.ProfileContract.ProfileView;

import java.util.ArrayList;

public class PasswordChangePresenter {

	private ProfileView view;

	public PasswordChangePresenter(ProfileView profileView) {
		view = profileView;
	}

	public void changePassword(String oldPassword, String newPassword, String confirmPassword) {
		// Chooses the length rule. Both paths otherwise check the same things in the same order.
		if (LiveTvConfig.getInstance().isLockUserSix()) {
			validateSixDigitPassword(oldPassword, newPassword, confirmPassword);
		} else {
			validateFourToEightPassword(oldPassword, newPassword, confirmPassword);
		}
	}

	// 六位密码的修改校验
	private void validateSixDigitPassword(String oldPassword, String newPassword, String confirmPassword) {
		// The old key entered must equal the stored key exactly. Only the length of the new key is
		// checked, not which characters it uses.
		String oldPasswordSp = VodInfoSp.getInstance().getChildLockKey();
		ArrayList<Integer> list = new ArrayList<>();
		if (TextUtils.isEmpty(oldPassword)) {
			list.add(StringIds.code_old_password_empty);
		} else if (!oldPasswordSp.equals(oldPassword)) {
			list.add(StringIds.lock_modify_password_error);
		}
		if (TextUtils.isEmpty(newPassword)) {
			list.add(StringIds.lock_unlock_new_password_empty);
		} else if (newPassword.length() != 6) {
			list.add(StringIds.lock_password_not_six);
		}
		if (TextUtils.isEmpty(confirmPassword)) {
			list.add(StringIds.global_change_password_confirm_with_punctuate);
		} else if (confirmPassword.length() != 6) {
			list.add(StringIds.lock_password_not_six);
		}
		// The mismatch is checked only after every other check passed. For example, new "12345"
		// with confirm "" reports not-six and confirm-empty, with no mismatch error.
		if (list.size() == 0) {
			if (!newPassword.equals(confirmPassword)) {
				list.add(StringIds.code_password_not_same);
			}
		}
		if (list.size() > 0) {
			if (view != null) {
				view.showErrors(list);
			}
		} else {
			// The key is written before the view is told, so the change holds even when no view is
			// attached.
			VodInfoSp.getInstance().setChildLockKey(newPassword);
			if (view != null) {
				view.onPasswordChanged();
			}
		}

	}

	// 4-8 位密码的修改校验
	private void validateFourToEightPassword(String oldPassword, String newPassword, String confirmPassword) {
		String oldPasswordSp = VodInfoSp.getInstance().getChildLockKey();
		ArrayList<Integer> list = new ArrayList<>();
		if (TextUtils.isEmpty(oldPassword)) {
			list.add(StringIds.code_old_password_empty);
		} else if (!oldPasswordSp.equals(oldPassword)) {
			list.add(StringIds.lock_modify_password_error);
		}
		if (TextUtils.isEmpty(newPassword)) {
			list.add(StringIds.lock_unlock_new_password_empty);
		} else if (newPassword.length() < 4 || newPassword.length() > 8) {
			list.add(StringIds.lock_pass_word_should_more);
		}
		if (TextUtils.isEmpty(confirmPassword)) {
			list.add(StringIds.global_change_password_confirm_with_punctuate);
		} else if (confirmPassword.length() < 4 || confirmPassword.length() > 8) {
			list.add(StringIds.lock_pass_word_should_more);
		}
		if (list.size() == 0) {
			if (!newPassword.equals(confirmPassword)) {
				list.add(StringIds.code_password_not_same);
			}
		}
		if (list.size() > 0) {
			if (view != null) {
				view.showErrors(list);
			}
		} else {
			// Written only when all the checks above left the list empty.
			VodInfoSp.getInstance().setChildLockKey(newPassword);
			if (view != null) {
				view.onPasswordChanged();
			}
		}
	}
}
