/*
 * Static AES/CBC helpers. encrypt and decrypt both pass through run, which builds a new Cipher on
 * every call, so threads share no cipher state. transformByType first looks up a key and iv pair
 * by type and then decrypts with it.
 */
package com.lordara.base.security;

import com.lordara.base.crypto.Crypto;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding over bytes; the key and iv strings are used as their UTF-8 bytes
 * (16, 24 or 32 bytes for the key, 16 for the iv). Each call returns null when it fails.
 */
public final class CipherUtils {

    private CipherUtils() {
    }

    public static byte[] encrypt(byte[] in, String key, String iv) {
        return run(Cipher.ENCRYPT_MODE, in, key, iv);
    }

    public static byte[] decrypt(byte[] in, String key, String iv) {
        return run(Cipher.DECRYPT_MODE, in, key, iv);
    }

    /**
     * Decrypts with the key pair of the given type (see Crypto.KeySet.forType).
     */
    public static byte[] transformByType(int type, byte[] in) {
        // Always decrypts; the type only chooses which KeySet supplies the key and the iv.
        Crypto.KeySet keySet = Crypto.KeySet.forType(type);
        return decrypt(in, keySet.getKey(), keySet.getIv());
    }

    private static byte[] run(int mode, byte[] in, String key, String iv) {
        // Returns null on missing input instead of throwing, the same result as a failed
        // transform.
        if (in == null || key == null || iv == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The key length in UTF-8 bytes picks the AES variant: a 16-character ASCII key gives
            // 16 bytes and AES-128. Any length other than 16, 24 or 32 bytes fails init and gives
            // null.
            cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            return cipher.doFinal(in);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }
}
