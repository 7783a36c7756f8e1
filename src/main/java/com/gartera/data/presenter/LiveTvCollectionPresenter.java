/*
 * Requests the collection list, hands a LiveTvCollectionResponse to ChannelWeekManager, and
 * reports the outcome to a LoginView through its login callbacks. Both callbacks clear the
 * manager's reloading flag before touching the view, and the view is held weakly or not at all.
 */
package com.gartera.data.presenter;

import com.gartera.bean.response.LiveTvCollectionResponse;
import com.gartera.data.manager.ChannelWeekManager;
import com.gartera.http.request.BasePresenter;
import com.gartera.http.request.CollectionListRequest;
import com.gartera.view.contract.LoginContract;

import java.lang.ref.WeakReference;

public class LiveTvCollectionPresenter extends BasePresenter {

	private WeakReference<LoginContract.LoginView> viewRef;

	public LiveTvCollectionPresenter(LoginContract.LoginView view) {
		// A null view leaves viewRef null, and every view access below checks for that.
		if (view != null) {
			viewRef = new WeakReference<>(view);
		}
	}

	@Override
	public void onSuccess(String tag, Object data) {
		ChannelWeekManager.getInstance().setReloading(false);
		// Data of any other type is skipped here but still reaches the view as onLoginSuccess.
		if (data instanceof LiveTvCollectionResponse) {
			ChannelWeekManager.getInstance().applyResponse((LiveTvCollectionResponse) data);
		}
		if (viewRef != null && viewRef.get() != null) {
			viewRef.get().setLoading(false);
			viewRef.get().onLoginSuccess();
		}
	}

	@Override
	public void onError(String tag, int code, Object data) {
		ChannelWeekManager.getInstance().setReloading(false);
		if (viewRef != null && viewRef.get() != null) {
			viewRef.get().setLoading(false);
			viewRef.get().onLoginFailed(code);
		}
	}


	public void load() {
		new CollectionListRequest().execute(this, LiveTvCollectionResponse.class);
		if (viewRef != null && viewRef.get() != null) {
			viewRef.get().setLoading(true);
		}
	}
}
