/*
 * Base for the app's API calls: subclasses name the api path and second domain. execute hands the
 * request to RequestManager, which reads the url, body, method and type back through the
 * HttpRequest methods. The url gets the extra queries appended, and the body is the param object
 * as JSON. Retry state lives in the request itself: a counter advanced through
 * increaseRetryCounter, a growing wait and a cap.
 */
package com.lordara.base.nhttp.request;

import com.google.gson.Gson;
import com.lordara.base.nhttp.RequestManager;
import com.lordara.base.nhttp.http.HttpError;
import com.lordara.base.nhttp.listener.HttpListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A POST of the param object as JSON to an api path on the configured domain, with extra query
 * parameters (such as the token). Responses are plain JSON (reqType 1).
 */
public abstract class BaseHttpRequest implements HttpRequest {

    private static final Gson GSON = new Gson();

    /** Retries on a 5xx reply when the request sets no other count. */
    public static final int DEFAULT_MAX_RETRY = 2;

    private String id;
    /**
     * Insertion-ordered, so queries appear in the order added; adding a key again replaces its
     * value in place.
     */
    private final Map<String, String> extraQueries = new LinkedHashMap<>();
    private Object paramObject;
    private int maxRetry = DEFAULT_MAX_RETRY;
    private int retryCount = 0;

    public BaseHttpRequest() {
    }

    protected abstract String getApi();

    protected abstract String getSecondDomainName();

    public boolean isHttps() {
        return false;
    }

    public void addExtraQuery(String key, String value) {
        extraQueries.put(key, value);
    }

    public void setParamObject(Object paramObject) {
        this.paramObject = paramObject;
    }

    public void setMaxRetry(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    /**
     * Sends the request; the listener hears of it on the main thread.
     *
     * @return the request id
     */
    public String execute(HttpListener listener, Class<?> dataClass) {
        return RequestManager.INSTANCE.doRequest(listener, this, dataClass);
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public int method() {
        return 2;
    }

    @Override
    public String reqUrl() {
        // A null domain makes RequestManager use the domain of its config.
        StringBuilder url = new StringBuilder(RequestManager.INSTANCE.getApiUrl(isHttps(), false, null, 0, getApi(), null, false));
        // '&' when the base url already has a query, so both cases give a well-formed url.
        char sep = url.indexOf("?") < 0 ? '?' : '&';
        for (Map.Entry<String, String> query : extraQueries.entrySet()) {
            url.append(sep).append(encode(query.getKey())).append('=').append(encode(query.getValue()));
            sep = '&';
        }
        return url.toString();
    }

    @Override
    public String reqBody() {
        // A null param object still sends an empty JSON object.
        return paramObject == null ? "{}" : GSON.toJson(paramObject);
    }

    @Override
    public int reqType() {
        return 1;
    }

    @Override
    public int getReqType() {
        return reqType();
    }

    @Override
    public boolean isRequestAssertData() {
        return false;
    }

    @Override
    public HttpError getAssertHttpError() {
        return null;
    }

    @Override
    public long getRequestAssertResponseTime() {
        return 0;
    }

    @Override
    public void increaseRetryCounter() {
        retryCount++;
    }

    /** 1 s after the first failure, 2 s after the second, and so on. */
    @Override
    public long retryInterval() {
        // A count of 0 or 1 waits 1000 ms; a count of 2 waits 2000 ms.
        return 1000L * Math.max(1, retryCount);
    }

    @Override
    public boolean hasAttemptRemaining() {
        // With the default of 2, this is true at counts 0 and 1 and false from 2; a max of 0 or
        // less makes it never true.
        return retryCount < maxRetry;
    }

    private static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Not reached in practice, since every Java platform must support UTF-8.
            return value;
        }
    }
}
