/*
 * Steps run in order: base64 decode, Crypto.decrypt with the key set's key and iv, UTF-8 text,
 * then Gson.
 */
package com.lordara.base.nhttp.core;

import android.util.Base64;

import com.google.gson.Gson;
import com.lordara.base.crypto.Crypto;

import java.nio.charset.StandardCharsets;

/**
 * Decrypts a base64 ciphertext with a key set and parses the text into a class.
 */
public final class DataParser {

    private static final Gson GSON = new Gson();

    private DataParser() {
    }

    public static Object parse(String content, Class<?> dataClass, Crypto.KeySet keySet) {
        byte[] plain = Crypto.decrypt(Base64.decode(content, Base64.DEFAULT), keySet.getKey(), keySet.getIv());
        // A null from decrypt comes back as null rather than as an exception.
        if (plain == null) {
            return null;
        }
        String text = new String(plain, StandardCharsets.UTF_8);
        // Null or String.class returns the decrypted text unparsed.
        if (dataClass == null || dataClass == String.class) {
            return text;
        }
        return GSON.fromJson(text, dataClass);
    }
}
