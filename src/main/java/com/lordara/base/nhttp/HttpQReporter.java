/*
 * Sends HTTP quality events over UDP from one enum instance, each with event id 0x0100, prefix
 * "hevent" and the host given to init as postfix. One report method sends a formatted request URL
 * with a short error code, the other a formatted response URL with its code and the first four
 * characters of the body.
 */
package com.lordara.base.nhttp;

import android.text.TextUtils;

import com.lordara.base.nhttp.request.HttpRequest;
import com.lordara.base.nhttp.response.HttpResponse;
import com.lordara.base.utils.UrlUtils;
import com.zalnotix.base.reporter.UDPEvent;

/**
 * <br/>
 * <strong>网络状态上报</strong>
 */
public enum HttpQReporter {
    INSTANCE;

    private String postfixHost;

    public void init(String host) {
        this.postfixHost = host;
    }

    public void report(HttpRequest request, short eCode) {
        if (RequestManager.INSTANCE.isRequestAssertData() && request.isRequestAssertData()) {
            try {
                // Failures while formatting or sending are caught and printed rather than passed
                // to the caller.
                sendEvent(UrlUtils.format(request.reqUrl()), eCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void report(HttpResponse response) {
        if (RequestManager.INSTANCE.isRequestAssertData()) {
            try {
                // A null body or one shorter than four characters throws here, and the catch drops
                // the event.
                String startCode = response.getBody().substring(0, 4);
                if (!TextUtils.isEmpty(startCode)) {
                    sendEvent(UrlUtils.format(response.getUrl()), response.getCode(), startCode);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void sendEvent(Object... values) {
        new UDPEvent((short) 0x0100)
                .setLogTag("HTTP QUALITY")
                .addValues(values)
                .prefix("hevent")
                .postfix(postfixHost)
                .report();
    }
}
