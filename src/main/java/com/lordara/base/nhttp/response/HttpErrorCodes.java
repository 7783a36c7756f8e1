/*
 * Maps an HTTP or engine status code to a short text for logging, so the engine can report an
 * error that carries no message of its own.
 */
package com.lordara.base.nhttp.response;

/**
 * Text for the status codes the engine logs when an error carries no message.
 */
public final class HttpErrorCodes {

    /** The request could not reach the server (connect, read or timeout failure). */
    public static final int NETWORK_ERROR = 596;

    private HttpErrorCodes() {
    }

    /**
     * A plain switch over the code. For example, 404 gives "not found" and NETWORK_ERROR (596)
     * gives "network error". A code with no case, such as 418, falls to the default and gives
     * "http error 418". The method never returns null.
     */
    public static String getMessage(int code) {
        switch (code) {
            case 204:
                return "no content";
            case 401:
                return "unauthorized";
            case 404:
                return "not found";
            case 412:
                return "precondition failed";
            case 500:
                return "server error";
            case 502:
                return "bad gateway";
            case 503:
                return "service unavailable";
            case NETWORK_ERROR:
                return "network error";
            case 597:
                return "server unavailable, switch server";
            case 600:
                return "no key for response";
            case 999:
                return "bad url";
            default:
                return "http error " + code;
        }
    }
}
