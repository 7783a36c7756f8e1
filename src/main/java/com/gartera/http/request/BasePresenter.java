/*
 * Turns the HTTP layer's success and error callbacks into two abstract hooks, onSuccess and
 * onError, that subclasses implement. A response is treated as a success unless it is a
 * BaseResponse that carries a type other than 1. In that case the type is passed to onError as the
 * error code, together with the bean. Transport errors are routed by status code before they reach
 * onError.
 */
package com.gartera.http.request;

import android.util.Log;

import com.lordara.base.nhttp.http.HttpError;
import com.lordara.base.nhttp.listener.HttpListener;
import com.gartera.GarteraApplication;
import com.gartera.bean.BaseResponse;
import com.gartera.config.ServerConfig;
import com.gartera.util2.IntentUtil;

/**
 * Description : 网络请求基类
 */
public abstract class BasePresenter implements HttpListener {

    private static final String TAG = "BasePresenter";

    @Override
    public void onHttpSuccess(String tag, Object bean) {
        boolean isHaveType = bean instanceof BaseResponse;
        Log.e(TAG, getClass().getName()+"\nonHttpSuccess:" + isHaveType);
        if (isHaveType) {
            BaseResponse base = (BaseResponse) bean;
            if (base.isHaveType()) {
                Log.e(TAG, "onHttpSuccess type:" + base.getType());
                // Only type 1 counts as success. For example, a BaseResponse with type 3 reaches
                // onError(tag, 3, bean), so subclasses see server-side failures with the response
                // still attached.
                switch (base.getType()) {
                    case 1:
                        onSuccess(tag, bean);
                        break;
                    default:
                        onError(tag, base.getType(), bean);
                        break;
                }
            } else {
                onSuccess(tag, bean);
            }
        }else{
            onSuccess(tag, bean);
        }
    }

    @Override
    public void onHttpError(String tag, int errorCode, HttpError errorBean) {
        Log.e(TAG, getClass().getName()+"\nhttpError:" + errorBean + "\t" + "code:" + errorCode);
        // Codes 401 and 412 open the not-authorized screen and skip onError. Code 597 falls
        // through on purpose, so it reaches onError too. Every other code, for example 500, goes
        // straight to onError with a null bean.
        switch (errorCode) {
            case 401:
            case 412:
                IntentUtil.gotoNotAuthorized(GarteraApplication.init(),errorCode);
                break;
            case 597:
                // The server is switched first so that any retry made from onError goes to the new
                // server.
                ServerConfig.getInstance().switchServer(true);
                // 切换服务器后继续回调 onError
            default:
                onError(tag, errorCode, null);
                break;
        }
    }

    public abstract void onSuccess(String tag, Object bean);

    public abstract void onError(String tag, int errorCode, Object bean);

}
