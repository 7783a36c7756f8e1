/*
 * Converts V2 API payloads in both directions. An object becomes JSON, then UTF-8 bytes, is
 * encrypted with the type-0 key set, and is encoded as single-line URL-safe Base64. A response
 * goes through the same chain in reverse into the requested class. Both methods are static and
 * share only the Gson instance.
 */
package com.zalnotix.p2p.http;

import android.util.Base64;

import com.google.gson.Gson;
import com.lordara.base.crypto.Crypto;

import java.nio.charset.Charset;

/**
 * Parameters and responses of the V2 API: JSON, AES through {@link Crypto} with the default key
 * pair, and Base64 (URL-safe for parameters, which go into a query string).
 */
public class HttpCipher {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final Gson GSON = new Gson();
    /** Crypto.KeySet type of the default pair. */
    private static final int KEY_TYPE = 0;

    public static String encryptParamV2(Object param) {
        Crypto.KeySet keySet = Crypto.KeySet.forType(KEY_TYPE);
        byte[] plain = GSON.toJson(param).getBytes(UTF_8);
        byte[] cipher = Crypto.encrypt(plain, keySet.getKey(), keySet.getIv());
        // NO_WRAP leaves out line breaks, which would otherwise split the value inside a query
        // string.
        return Base64.encodeToString(cipher, Base64.URL_SAFE | Base64.NO_WRAP);
    }

    public static <T> T decryptResponseV2(String response, Class<T> cls) {
        Crypto.KeySet keySet = Crypto.KeySet.forType(KEY_TYPE);
        // trim removes surrounding whitespace such as a trailing newline in the body. Decoding
        // then uses the standard alphabet.
        byte[] cipher = Base64.decode(response.trim(), Base64.DEFAULT);
        byte[] plain = Crypto.decrypt(cipher, keySet.getKey(), keySet.getIv());
        return GSON.fromJson(new String(plain, UTF_8), cls);
    }
}
