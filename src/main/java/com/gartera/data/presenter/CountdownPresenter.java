/*
 * Validates an area code and phone, sends a verification-code request, and on success runs a
 * countdown that reports the seconds left once a second. onSuccess calls startCountdown, which
 * posts this Runnable on a Handler; run then reposts itself every 1000 ms while mSeconds is above
 * zero. mSeconds and mHandler are shared by these calls. The view is held weakly, and run stops
 * the countdown once the view is gone.
 */
package com.gartera.data.presenter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.gartera.bean.BaseResponse;
import com.gartera.http.request.BasePresenter;
import com.gartera.http.request.user.VerificationCodeRequest;
import com.gartera.res.ResourceIds.StringIds;
import com.gartera.util2.FormatUtil;
import com.gartera.view.contract.CountdownContract.CountdownView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CountdownPresenter extends BasePresenter implements Runnable {

	private Handler mHandler;
	/**
	 * Seconds still to report. startCountdown resets it to 60 and run lowers it by one per tick.
	 */
	private int mSeconds = 60;
	private WeakReference<CountdownView> mView;
	private int phoneType;

	public CountdownPresenter(CountdownView iView, int phoneType) {
		mView = new WeakReference<>(iView);
		this.phoneType = phoneType;
	}

	public void requestCode(String areaCode, String phone) {
		List<Integer> list = new ArrayList<>();
		if (TextUtils.isEmpty(areaCode)) {
			list.add(StringIds.code_area_code_can_not_empty);
		}
		if (TextUtils.isEmpty(phone)) {
			list.add(StringIds.settings_register_phone_can_not_empty);
		} else if (!FormatUtil.isPhone(phone)) {
			list.add(StringIds.code_phone_format_error);
		}
		// All checks run before anything is reported, so an empty area code together with a badly
		// formed phone gives two errors in one call.
		if (list.size() > 0) {
			if (mView.get() != null) {
				mView.get().showErrors(list);
			}
		} else {
			if (mView.get() != null) {
				mView.get().setLoading(true);
			}
			new VerificationCodeRequest(phone, areaCode, phoneType).execute(this, BaseResponse.class);
		}
	}

	public void startCountdown() {
		if (mHandler == null) {
			// Main looper, so onCountdown runs on the UI thread whichever thread starts the countdown.
			mHandler = new Handler(Looper.getMainLooper());
		}
		mSeconds = 60;
		// Clears any tick already queued, so calling startCountdown twice restarts from 60 and
		// doesn't leave two chains ticking.
		mHandler.removeCallbacksAndMessages(null);
		mHandler.post(this);
	}

	public void stopCountdown() {
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			// Nulled so that the next startCountdown builds a fresh handler.
			mHandler = null;
		}
	}

	@Override
	public void onSuccess(String tag, Object data) {
		if (mView.get() != null) {
			mView.get().setLoading(false);
			mView.get().onSendCodeSuccess();
			startCountdown();
		}
	}

	@Override
	public void onError(String tag, int code, Object data) {
		if (mView.get() != null) {
			mView.get().setLoading(false);
			mView.get().onSendCodeFailed(code);
		}
	}

	@Override
	public void run() {
		if (mView.get() != null) {
			mView.get().onCountdown(mSeconds);
			// Reports first and decrements after, so the view sees 60, 59, …, 0, which is 61
			// calls. Nothing is posted after 0.
			if (mSeconds > 0) {
				mHandler.postDelayed(this, 1000L);
				mSeconds--;
			}
		} else {
			stopCountdown();
		}
	}
}
