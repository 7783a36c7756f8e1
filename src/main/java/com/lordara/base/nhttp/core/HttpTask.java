package com.lordara.base.nhttp.core;

import com.google.gson.Gson;
import com.lordara.base.nhttp.RequestHelper;
import com.lordara.base.nhttp.http.HttpError;
import com.lordara.base.nhttp.http.HttpHelper;
import com.lordara.base.nhttp.listener.HttpListener;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches the key sets (XKLRsp) from RequestHelper's host and path, off the calling thread.
 */
public class HttpTask {

    public void execute(final HttpListener listener, final Class<?> dataClass) {
        final String url = (RequestHelper.https ? "https://" : "http://") + RequestHelper.host + RequestHelper.path;
        HttpHelper.INSTANCE.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try (Response rsp = HttpHelper.INSTANCE.getClient().newCall(new Request.Builder().url(url).build()).execute()) {
                    if (rsp.code() != 200 || rsp.body() == null) {
                        listener.onHttpError(null, rsp.code(), new HttpError(rsp.code(), url, rsp.message()));
                        return;
                    }
                    Object data = new Gson().fromJson(rsp.body().string(), dataClass);
                    // Gson returns null for an empty body, which is reported as "empty".
                    if (data == null) {
                        listener.onHttpError(null, rsp.code(), new HttpError(rsp.code(), url, "empty"));
                    } else {
                        listener.onHttpSuccess(null, data);
                    }
                } catch (Exception e) {
                    // Transport and parse failures report code 0.
                    listener.onHttpError(null, 0, new HttpError(0, url, String.valueOf(e.getMessage())));
                }
            }
        });
    }
}
