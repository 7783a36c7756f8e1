/*
 * Tests CipherUtil with the builder flags used for stored data. encrypt turns Base64, padding and
 * IV prefix on, and decrypt turns them off. Both use a KeySet made of a key and the same fixed IV.
 * The round trip must restore the text, non-ASCII characters included. Decrypting with another key
 * must either throw IllegalStateException or return something other than the text.
 */
package com.lordara.base.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CipherUtilTest {

    private static final String KEY = "0123456789abcdef";
    private static final String IV = "fedcba9876543210";
    /**
     * Mixes ASCII and CJK characters, so the round trip covers multi-byte UTF-8 text.
     */
    private static final String TEXT = "channel list, 频道";

    // The flags AesUtil sets to encrypt stored data.
    private static String encrypt(String text, String key) {
        return new CipherUtil.Builder(text, Crypto.KeySet.create(key, IV))
                .setBase64(true).setPadding(true).setIvPrefix(true).build().execute();
    }

    // The flags AesUtil sets to decrypt it.
    private static String decrypt(String text, String key) {
        return new CipherUtil.Builder(text, Crypto.KeySet.create(key, IV))
                .setIvPrefix(false).setPadding(false).setBase64(false).build().execute();
    }

    @Test
    public void storedDataRoundTrips() {
        String sealed = encrypt(TEXT, KEY);

        // The sealed form must differ from the input, so execute did transform it.
        assertNotEquals(TEXT, sealed);
        assertEquals(TEXT, decrypt(sealed, KEY));
    }

    @Test
    public void wrongKeyDoesNotGiveTheTextBack() {
        String sealed = encrypt(TEXT, KEY);
        String result;
        // A wrong key may make decryption throw IllegalStateException. That outcome counts as
        // null, so the test passes either way as long as TEXT is not returned.
        try {
            result = decrypt(sealed, "fedcba9876543210");
        } catch (IllegalStateException e) {
            result = null;
        }
        assertNotEquals(TEXT, result);
    }
}
