/*
 * http.HttpTask calls it for successes and failures alike, never for a cancelled call.
 */
package com.lordara.base.nhttp.callback;

import com.lordara.base.nhttp.response.HttpResponse;

/**
 * Receives the raw response of one HTTP exchange.
 */
public interface DataEngineCallback {

    void onResponse(HttpResponse response);
}
