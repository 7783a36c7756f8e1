/*
 * Singleton that loads the user's account info and copies its balance, active packages, timed-out
 * packages, favourite channel ids and server time into Session. Only one request runs at a time.
 * Both outcomes post UserInfoUpdate(1), so subscribers cannot tell success from failure by that
 * event, while the single listener gets a separate callback for each outcome.
 */
package com.gartera.data.manager;

import android.util.Log;

import com.gartera.Session;
import com.gartera.bean.response.account.UserInfoResponse;
import com.gartera.event.UserInfoUpdate;
import com.gartera.http.request.user.UserInfoRequest;
import com.gartera.http.request.BasePresenter;

import de.greenrobot.event.EventBus;

public class UserInfoManager extends BasePresenter {

    private boolean isLoading = false;

    private static UserInfoManager instance;

    private UserInfoManager() {


    }

    public synchronized static UserInfoManager getInstance() {
        if (instance == null) {
            instance = new UserInfoManager();
        }
        return instance;
    }
    private UserInfoListener listener;

    public void requestUserInfo() {
        // A call made while a request is in flight is dropped. isLoading is cleared on both
        // success and error, so a later call can start a new request.
        if (isLoading) {
            return;
        }
        isLoading = true;
        UserInfoRequest request = new UserInfoRequest();
        request.execute(UserInfoManager.this, UserInfoResponse.class);
    }

    @Override
    public void onSuccess(String apiTag, Object response) {
        isLoading = false;
        UserInfoResponse userInfoResponse = (UserInfoResponse) response;
        Session session = Session.getInstance();
        session.setRate(userInfoResponse.getBalance());
        session.setPackages(userInfoResponse.getEffectivePackages());
        session.setExtraPackages(userInfoResponse.getTimeOutPackages());
        session.setFavoriteIds(userInfoResponse.getChannelList());
        session.setServerTime(userInfoResponse.getCurrentTime());

        EventBus.getDefault().post(new UserInfoUpdate(1));
        if(listener != null){
            listener.onUserInfoUpdated();
        }

    }

    @Override
    public void onError(String apiTag, int errorCode, Object errorResponse) {
        Log.e("LoginPresenter", "code:" + errorCode);
        isLoading = false;
        EventBus.getDefault().post(new UserInfoUpdate(1));

        if(listener != null){
            listener.onUserInfoFailed(errorCode);
        }
    }

    /**
     * There is only one listener slot, so each call replaces the previous listener.
     */
    public void setListener(UserInfoListener listener){
        this.listener = listener;
    }

    public interface UserInfoListener{
        void onUserInfoUpdated();
        void onUserInfoFailed(int code);
    }

}
