/*
 * Carries the status code and url beside the message. The shorter constructors leave code at 0 and
 * url null, and the setters let them be filled in afterwards. toString prints all three.
 */
package com.lordara.base.nhttp.http;

/**
 * An HTTP or transport failure: the status code and the url it came from.
 */
public class HttpError extends Exception {

    private int code;
    private String url;

    public HttpError() {
        super();
    }

    public HttpError(String message) {
        super(message);
    }

    public HttpError(int code, String url, String message) {
        super(message);
        this.code = code;
        this.url = url;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "HttpError{code=" + code + ", url=" + url + ", message=" + getMessage() + "}";
    }
}
