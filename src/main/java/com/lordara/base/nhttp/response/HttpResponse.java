/*
 * Mutable holder for one response, filled through its setters. The parsed result and an error
 * share the data field, so one response carries either a result or an HttpError.
 */
package com.lordara.base.nhttp.response;

import com.lordara.base.nhttp.http.HttpError;

/**
 * One response: status code, request type, raw body and the parsed data (or an HttpError).
 */
public class HttpResponse {

    private int code;
    private int type;
    /**
     * Holds either the parsed result or an HttpError; getError tells which of the two is stored.
     */
    private Object data;
    private String url;
    private String body;
    private String requestId;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /** The raw body, as the key path reads it. */
    public String getContent() {
        // Reads the same field as getBody, so setBody sets the value of both methods.
        return body;
    }

    /** The error carried as data, or null. */
    public HttpError getError() {
        // The instanceof test gives null both when data is null and when it holds a parsed result
        // of any other type, so null here does not prove data is empty.
        return data instanceof HttpError ? (HttpError) data : null;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
