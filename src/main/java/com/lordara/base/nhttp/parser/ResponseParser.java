/*
 * Works in place on the HttpResponse. Only String data, which http.HttpTask sets for a 200 reply,
 * is touched, so HttpError data passes through unchanged.
 */
package com.lordara.base.nhttp.parser;

import com.google.gson.Gson;
import com.lordara.base.nhttp.RequestHelper;
import com.lordara.base.nhttp.http.HttpError;
import com.lordara.base.nhttp.response.HttpResponse;

/**
 * Turns the body of a 200 reply into the caller's class. String.class keeps the raw body. A body
 * that doesn't parse becomes an HttpError, which DataEngine reports as a failure.
 */
public final class ResponseParser {

    private static final Gson GSON = new Gson();

    private ResponseParser() {
    }

    public static void parse(HttpResponse response, Class<?> dataClass) {
        if (response == null || !(response.getData() instanceof String)) {
            return;
        }
        String body = (String) response.getData();
        // Keeps the raw text available after data is replaced by the parsed object.
        if (response.getBody() == null) {
            response.setBody(body);
        }
        try {
            if (response.getType() == 2) {
                // Encrypted reply: "<4-char key id><ciphertext>"; null while no key set matches.
                response.setData(body.length() < 4 ? null : RequestHelper.decodeData(dataClass, null, body));
            } else if (dataClass != null && dataClass != String.class && dataClass != Object.class) {
                // Object.class, String.class and null keep the raw string; otherwise a JSON object
                // body with, say, Foo.class becomes a Foo.
                response.setData(GSON.fromJson(body, dataClass));
            }
        } catch (Exception e) {
            // The error keeps the response's own code, normally 200, together with the parser's
            // message.
            HttpError error = new HttpError(response.getCode(), response.getUrl(), "parse error: " + e.getMessage());
            response.setData(error);
        }
    }
}
