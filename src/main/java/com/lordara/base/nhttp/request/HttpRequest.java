/*
 * Contract for a request object: its id, HTTP method, url and body, the response type it expects,
 * optional assert data with an error and response time, and retry bookkeeping.
 */
package com.lordara.base.nhttp.request;

import com.lordara.base.nhttp.http.HttpError;

/**
 * What DataEngine and HttpTask need of a request.
 */
public interface HttpRequest {

    void setId(String id);

    String getId();

    /** 2 = POST, anything else GET. */
    int method();

    String reqUrl();

    /** The body sent with a POST. */
    String reqBody();

    /** 1 = plain response, 2 = response encrypted with a fetched key set. */
    int reqType();

    int getReqType();

    boolean isRequestAssertData();

    HttpError getAssertHttpError();

    long getRequestAssertResponseTime();

    /**
     * increaseRetryCounter, hasAttemptRemaining and retryInterval together describe retries; the
     * interface itself sets no limit or order for them.
     */
    void increaseRetryCounter();

    long retryInterval();

    boolean hasAttemptRemaining();
}
