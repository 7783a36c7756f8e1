/*
 * Fetches an authorization string through AuthorizationRequest, saves it with AuthorizationPrefs
 * on success, and reports the outcome as a boolean to an optional ResultCallback. Set the callback
 * before calling requestAuthorization so the result is not missed.
 */
package com.gartera.data.manager;

import android.util.Log;

import com.gartera.bean.response.account.AuthorizationResponse;
import com.gartera.http.request2.AuthorizationRequest;
import com.gartera.http.request.BasePresenter;
import com.gartera.input.auth.AuthorizationPrefs;

public class AuthorizationManager extends BasePresenter {

    /**
     * May stay null, in which case both outcomes only log.
     */
    private ResultCallback callback;

    public void requestAuthorization() {
        new AuthorizationRequest().execute(this, AuthorizationResponse.class);
    }

    @Override
    public void onSuccess(String s, Object o) {
        // The cast relies on the request being executed with AuthorizationResponse.class, as
        // requestAuthorization does.
        AuthorizationResponse response = (AuthorizationResponse) o;
        String authorizationStr = response.getAuthorization();
        AuthorizationPrefs.getInstance().saveAuthorization(authorizationStr);
        Log.e("AuthorizationManager", "onSuccess");
        if (callback != null) {
            callback.onResult(true);
        }
    }

    @Override
    public void onError(String s, int i, Object o) {
        Log.e("AuthorizationManager", "onError");
        if (callback != null) {
            callback.onResult(false);
        }
    }

    /**
     * 定义结果回调
     */
    public interface ResultCallback {
        void onResult(boolean success);
    }

    /**
     * 设置结果回调
     *
     * @param callback ResultCallback
     */
    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }
}
