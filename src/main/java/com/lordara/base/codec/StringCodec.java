/*
 * Offers decode and encode that return the given text as is; neither reads the flag or the key
 * set.
 */
package com.lordara.base.codec;

import com.lordara.base.crypto.Crypto;

/**
 * Stands where the app hid its own strings; hidden strings are not decoded here.
 */
public final class StringCodec {

    private StringCodec() {
    }

    // Pass-through: returns the text unchanged.
    public static String decode(boolean flag, String text, Crypto.KeySet keySet) {
        return text;
    }

    // Pass-through: returns the text unchanged.
    public static String encode(boolean flag, String text) {
        return text;
    }
}
