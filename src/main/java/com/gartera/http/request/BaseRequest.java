/*
 * Base class for the app's API requests: it attaches the session token when asked and decides
 * HTTPS from the server config. Subclasses supply the endpoint path and set their parameter
 * object.
 */
package com.gartera.http.request;

import com.lordara.base.nhttp.request.BaseHttpRequest;
import com.gartera.Session;
import com.gartera.config.ServerConfig;

/**
 * <br>类描述:请求方法的基类
 * <br>功能详细描述:
 */

public abstract class BaseRequest extends BaseHttpRequest {

    /**
     * 构造方法
     * @param isNeedToken 该请求是否需要token
     */
    public BaseRequest(boolean isNeedToken) {
        if (isNeedToken) {
            // The token is read once, at construction time. A request object built before login or
            // a token refresh keeps the old value.
            addExtraQuery("token", Session.getInstance().getToken());
        }
    }

    @Override
    public boolean isHttps() {
        // This is read from ServerConfig on every call, so a change to the server config applies
        // to requests that are already built.
        return ServerConfig.getInstance().isHttps();
    }
}
