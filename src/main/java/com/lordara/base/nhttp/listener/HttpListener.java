/*
 * requestId is null when core.HttpTask reports, and code is 0 there for transport failures.
 */
package com.lordara.base.nhttp.listener;

import com.lordara.base.nhttp.http.HttpError;

/**
 * Result of one request; both calls come on the main thread.
 */
public interface HttpListener {

    void onHttpSuccess(String requestId, Object data);

    void onHttpError(String requestId, int code, HttpError error);
}
