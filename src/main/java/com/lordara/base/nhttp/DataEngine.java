/*
 * Runs one HTTP request per execute call and delivers the result to a listener on the main thread.
 * execute either hands this engine to a network task as its callback, answers at once with a 999
 * "bad url" response, or builds a canned response from a JSON asset; onResponse parses off the
 * main thread and posts message 256 to the main-looper handler. Handling 256 stores the response,
 * clears the requesting flag and runs dispatchResult, which calls the listener, reports quality,
 * passes cacheable responses to the request manager, or posts 768 to run execute again after a
 * delay.
 */
package com.lordara.base.nhttp;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.lordara.base.app.BaseApplication;
import com.lordara.base.debug.logger.Logger;
import com.lordara.base.nhttp.callback.DataEngineCallback;
import com.lordara.base.nhttp.listener.HttpListener;
import com.lordara.base.nhttp.http.HttpError;
import com.lordara.base.nhttp.http.HttpHelper;
import com.lordara.base.nhttp.http.HttpTask;
import com.lordara.base.nhttp.parser.ResponseParser;
import com.lordara.base.nhttp.request.HttpRequest;
import com.lordara.base.nhttp.response.HttpErrorCodes;
import com.lordara.base.nhttp.response.HttpResponse;
import com.lordara.base.utils.AssetUtils;
import com.lordara.base.utils.CheckUtils;
import com.zalnotix.base.reporter.EventReporter;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public class DataEngine implements DataEngineCallback {

    private HttpRequest request;
    private Class<?> dataClass;
    /**
     * Set only by the handler when message 256 arrives, so dispatchResult and its helpers read the
     * latest parsed response.
     */
    private HttpResponse response;
    private HttpListener listener;
    private Handler handler;
    private boolean requesting = false;

    private String url;

    public DataEngine(HttpRequest req, HttpListener listener, Class<?> dataClass) {
        setListener(listener);
        this.request = req;
        this.dataClass = dataClass;
        // Bound to the main looper, so dispatchResult and listener callbacks run on the main
        // thread whichever thread delivered the response.
        handler = new EngineHandler(this, Looper.getMainLooper());
    }

    public void execute() {
        if (request == null) {
            throw new IllegalStateException("request is null");
        }

        // requesting is cleared only when the parsed result (256) is handled. This lets a retry
        // (768) call execute again without hitting this check.
        if (isRequesting()) {
            throw new IllegalStateException("DataEngine: 正在请求数据!");
        }

        setRequesting(true);

        // Method code 2 is logged as POST; every other code is logged as GET.
        String type = (request.method() == 2) ? "POST" : "GET";
        url = request.reqUrl();
        Logger.debug("DataEngine", type + "：" + url);

        //不请求假数据时走网络请求
        if (!RequestManager.INSTANCE.isRequestAssertData() && !request.isRequestAssertData()) {
            if (CheckUtils.isValid(request.reqUrl())) {
                new HttpTask(request, this);
            } else {
                HttpResponse bad = new HttpResponse();
                // 999 is neither 200 nor 304 and lies outside 500 to 599, so dispatchResult
                // reports it and calls notifyError with no retry.
                bad.setCode(999);
                bad.setType(request.reqType());
                bad.setData(new HttpError("bad url"));
                onResponse(bad);
            }
        } else {
            executeAssertRequest(request);
        }
    }

    /**
     * 执行假数据请求
     *  @param req 假数据请求
     */
    private void executeAssertRequest(final HttpRequest req) {
        HttpHelper.INSTANCE.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                HttpError httpError = req.getAssertHttpError();

                HttpResponse response = new HttpResponse();
                response.setType(0);
                response.setUrl(req.reqUrl());
                // An HttpError carrying code 200, or no error at all, falls through to the asset
                // data.
                if (httpError != null && httpError.getCode() != 200) {
                    httpError.setUrl(response.getUrl());
                    response.setCode(httpError.getCode());
                    response.setData(httpError);
                } else {
                    // A request class named LoginRequest reads the asset "loginrequest.json".
                    String json = req.getClass().getSimpleName().toLowerCase() + ".json";
                    String data = AssetUtils.readText(BaseApplication.getInstance(), json);
                    response.setCode(200);
                    response.setBody(data);
                    response.setData(data);
                }
                Message message = Message.obtain();
                // Message 512 returns the canned response to the handler, which passes it to
                // onResponse after the request's delay in milliseconds; the toMillis conversion
                // leaves that value unchanged.
                message.what = 512;
                message.obj = response;
                //延时后返回假数据
                handler.sendMessageDelayed(message, TimeUnit.MILLISECONDS.toMillis(req.getRequestAssertResponseTime()));
            }
        });
    }

    public boolean isRequesting() {
        return requesting;
    }

    public void setRequesting(boolean requesting) {
        this.requesting = requesting;
    }

    public Class<?> getDataClass() {
        return dataClass;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void onResponse(final HttpResponse response) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                ResponseParser.parse(response, dataClass);
                Message.obtain(handler, 256, response).sendToTarget();
            }
        };

        // Parsing stays off the main thread: a main-thread caller, such as the 512 handler, hands
        // it to the pool, while a background caller parses inline.
        if (CheckUtils.isMainThread()) {
            HttpHelper.INSTANCE.getThreadPool().execute(runnable);
        } else {
            runnable.run();
        }
    }

    public String getRequestId() {
        return request.getId();
    }

    public void setListener(HttpListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }

    public void dispatchResult() {
        // With the listener cleared, nothing is reported, retried or removed from the request
        // manager.
        if (listener != null) {
            if (isSuccessful()) {
                //数据解析成功
                listener.onHttpSuccess(getRequestId(), response.getData());
                // Canned responses are not reported; request type 2 reports from the response,
                // other types from the request and its code cast to short.
                if (!request.isRequestAssertData()) {
                    if (request.getReqType() == 2) {
                        HttpQReporter.INSTANCE.report(response);
                    } else {
                        HttpQReporter.INSTANCE.report(request, (short) response.getCode());
                    }
                }
                RequestManager.INSTANCE.removeRequestById(request.getId());
            } else {
                //处理错误
                int code = response.getCode();
                // Checks run in order: a 200 or 304 that failed the success test goes to the cache
                // path first, and only a 5xx with attempts left retries; a 503 on the first try,
                // for example, waits retryInterval and then runs execute again.
                if (shouldUseCache(code)) {
                    HttpHelper.INSTANCE.getThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            RequestManager.INSTANCE.addHttpResponse(response);
                        }
                    });
                } else if (shouldRetry(code)) {
                    //重试
                    scheduleRetry();
                } else {
                    if (!request.isRequestAssertData()) {
                        HttpQReporter.INSTANCE.report(request, (short) code);
                    }
                    notifyError(code);
                }
            }
        }
    }

    private void scheduleRetry() {
        // The counter is raised here, before the delayed 768 message runs execute again.
        request.increaseRetryCounter();
        long intervalMillis = request.retryInterval();
        Logger.warn("DataEngine", "retry after " + TimeUnit.MILLISECONDS.toSeconds(intervalMillis) + " seconds" + " : " + request.reqUrl());
        handler.sendEmptyMessageDelayed(768, intervalMillis);
    }

    private void notifyError(int code) {
        HttpError error = (HttpError) response.getData();
        // Null data is replaced with a generic "unknown error" so the listener always receives an
        // error object.
        if (error == null) {
            error = new HttpError("unknown error");
        }

        // Errors with no URL or a code of 0 or less are logged with their stack trace; the rest
        // get a one-line message that uses the code's standard text when the error has none, and
        // network errors also go to the event reporter.
        if (TextUtils.isEmpty(error.getUrl()) || error.getCode() <= 0) {
            Logger.error("DataEngine", Logger.getStackTrace(error));
        } else {
            String originMsg = error.getMessage();
            String msg = "code : " + code + ", errMsg : " +
                    (TextUtils.isEmpty(originMsg) ? HttpErrorCodes.getMessage(code) : originMsg)
                    + ", url : " + error.getUrl();
            Logger.error("DataEngine", msg);
            if (code == HttpErrorCodes.NETWORK_ERROR) {
                EventReporter.INSTANCE.reporterError(msg);
            }
        }

        listener.onHttpError(getRequestId(), code, error);
        RequestManager.INSTANCE.removeRequestById(request.getId());
    }

    private boolean shouldRetry(int code) {
        // Only codes 500 to 599 are retried, so a 404 goes straight to notifyError.
        return code >= 500 && code <= 599 && request.hasAttemptRemaining();
    }

    private boolean shouldUseCache(int code) {
        return (code == 200 || code == 304)
                && 2 == request.getReqType()
                && !RequestManager.INSTANCE.isRequestAssertData()
                && !request.isRequestAssertData();
    }

    public HttpListener getListener() {
        return listener;
    }

    private boolean isSuccessful() {
        int code = response.getCode();
        Object content = response.getData();
        // Success needs non-null data that is not an HttpError and a 200 or 304 code; a 200 whose
        // data is an HttpError counts as failure.
        boolean isError = content == null || content instanceof HttpError;
        boolean is20x = (code == 200 || code == 304);
        return !isError && is20x;
    }

    public void setResponse(HttpResponse response) {
        this.response = response;
    }

    /**
     * Holds the engine weakly, so once the engine is collected its pending messages are dropped
     * instead of keeping it alive.
     */
    private static class EngineHandler extends Handler {
        private WeakReference<DataEngine> engineRef;


        public EngineHandler(DataEngine engine, Looper looper) {
            super(looper);
            engineRef = new WeakReference<>(engine);
        }

        @Override
        public void handleMessage(Message msg) {
            DataEngine engine = engineRef.get();
            if (engine != null) {
                HttpResponse response = (HttpResponse) msg.obj;
                switch (msg.what) {
                    case 256:
                        engine.setResponse(response);
                        engine.setRequesting(false);
                        engine.dispatchResult();
                        break;
                    case 512:
                        engine.onResponse(response);
                        break;
                    case 768:
                        engine.execute();
                        break;
                }
            }
        }
    }
}
