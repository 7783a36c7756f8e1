/*
 * Wraps one OkHttp call for an HttpRequest and turns its outcome into an HttpResponse for the
 * callback. The constructor builds the request, registers the call with HttpHelper under the
 * request id and enqueues it. OkHttp then calls onFailure or onResponse on its own thread. Both
 * first drop the call from HttpHelper's map, and both stay silent when the call was cancelled.
 */
package com.lordara.base.nhttp.http;

import com.lordara.base.nhttp.callback.DataEngineCallback;
import com.lordara.base.nhttp.request.HttpRequest;
import com.lordara.base.nhttp.response.HttpErrorCodes;
import com.lordara.base.nhttp.response.HttpResponse;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Runs one request; the constructor starts it. A 200 reply hands its body on as data, any other
 * code an HttpError with that code; a transport failure counts as {@link HttpErrorCodes#NETWORK_ERROR}.
 */
public class HttpTask implements Callback {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final HttpRequest request;
    private final DataEngineCallback callback;
    private final String url;

    public HttpTask(HttpRequest request, DataEngineCallback callback) {
        this.request = request;
        this.callback = callback;
        this.url = request.reqUrl();
        Request.Builder builder = new Request.Builder().url(url);
        // Method 2 is a JSON POST, sending "{}" when the request gives no body; any other method
        // stays a GET.
        if (request.method() == 2) {
            String body = request.reqBody();
            builder.post(RequestBody.create(JSON, body == null ? "{}" : body));
        }
        Call call = HttpHelper.INSTANCE.getClient().newCall(builder.build());
        // Registered before enqueue so cancelRequest can reach the call from the moment it exists.
        HttpHelper.INSTANCE.addCall(request.getId(), call);
        call.enqueue(this);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        HttpHelper.INSTANCE.removeCall(request.getId());
        // A cancelled call reports nothing at all.
        if (call.isCanceled()) {
            return;
        }
        HttpResponse response = newResponse(HttpErrorCodes.NETWORK_ERROR);
        response.setData(new HttpError(HttpErrorCodes.NETWORK_ERROR, url, String.valueOf(e.getMessage())));
        callback.onResponse(response);
    }

    @Override
    public void onResponse(Call call, Response rsp) {
        HttpHelper.INSTANCE.removeCall(request.getId());
        HttpResponse response = newResponse(rsp.code());
        try {
            // The body is kept for every status, so an error reply's text is still available.
            String body = rsp.body() == null ? null : rsp.body().string();
            response.setBody(body);
            if (rsp.code() == 200) {
                // The raw string becomes the data; ResponseParser converts it later and only acts
                // on String data.
                response.setData(body);
            } else {
                response.setData(new HttpError(rsp.code(), url, rsp.message()));
            }
        } catch (IOException e) {
            // A failure while reading the body is treated like a transport failure and replaces
            // the status code.
            response.setCode(HttpErrorCodes.NETWORK_ERROR);
            response.setData(new HttpError(HttpErrorCodes.NETWORK_ERROR, url, String.valueOf(e.getMessage())));
        } finally {
            // Closing in finally releases the connection whether or not the body was read.
            rsp.close();
        }
        if (!call.isCanceled()) {
            callback.onResponse(response);
        }
    }

    /**
     * Every response carries the request's type, url and id, so the receiver can route and parse
     * it.
     */
    private HttpResponse newResponse(int code) {
        HttpResponse response = new HttpResponse();
        response.setCode(code);
        response.setType(request.reqType());
        response.setUrl(url);
        response.setRequestId(request.getId());
        return response;
    }
}
