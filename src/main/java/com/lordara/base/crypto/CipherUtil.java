/*
 * Builds one AES/CBC operation from a source string and a Crypto.KeySet whose key and iv strings
 * are turned into UTF-8 bytes. The builder records which options were set, build freezes them, and
 * execute runs either encrypt or decrypt once. Encrypted output is Base64 with no line breaks, so
 * it fits on one line.
 */
package com.lordara.base.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC over text. The builder names no direction: each flag names a layer of the cipher
 * text, which true adds (encrypting) and false takes off (decrypting).
 * <ul>
 * <li>base64 true: encrypt the source and return Base64 text; otherwise the source is Base64
 * cipher text, decrypted to UTF-8 text.</li>
 * <li>padding set: PKCS5 padding; unset: none (the text must fill whole blocks).</li>
 * <li>ivPrefix set: the iv travels in front of the cipher text (written when encrypting, read
 * back when decrypting); unset: the key set's iv is used alone.</li>
 * </ul>
 * execute() throws IllegalStateException when the cipher fails (e.g. a wrong key).
 */
public class CipherUtil {

    private static final int IV_LENGTH = 16;

    private final String source;
    private final Crypto.KeySet keySet;
    /**
     * Null means the setter was never called; the code below checks only for null or not null.
     */
    private final Boolean ivPrefix;
    private final Boolean padding;
    private final boolean encrypt;

    private CipherUtil(Builder builder) {
        source = builder.source;
        keySet = builder.keySet;
        ivPrefix = builder.ivPrefix;
        padding = builder.padding;
        // Only an explicit setBase64(true) selects encryption; base64 unset or false means
        // decrypt.
        encrypt = Boolean.TRUE.equals(builder.base64);
    }

    public String execute() {
        try {
            return encrypt ? encrypt() : decrypt();
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new IllegalStateException(e);
        }
    }

    private String encrypt() throws GeneralSecurityException {
        byte[] iv = bytes(keySet.getIv());
        // With PKCS5 padding a 20-byte text becomes 32 bytes; with no padding, any length that is
        // not a multiple of 16 makes doFinal fail.
        byte[] out = cipher(Cipher.ENCRYPT_MODE, iv).doFinal(bytes(source));
        if (ivPrefix != null) {
            // Puts the 16-byte iv in front of the cipher text, so 32 bytes become 48, which Base64
            // writes as 64 characters.
            byte[] joined = Arrays.copyOf(iv, iv.length + out.length);
            System.arraycopy(out, 0, joined, iv.length, out.length);
            out = joined;
        }
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    private String decrypt() throws GeneralSecurityException {
        byte[] in = Base64.decode(source, Base64.DEFAULT);
        byte[] iv = bytes(keySet.getIv());
        if (ivPrefix != null) {
            // Anything shorter than 16 bytes cannot hold the iv, so it fails before the split.
            if (in.length < IV_LENGTH) {
                throw new IllegalArgumentException("cipher text shorter than its iv");
            }
            // The iv read from the data replaces the key set's iv for this decrypt.
            iv = Arrays.copyOf(in, IV_LENGTH);
            in = Arrays.copyOfRange(in, IV_LENGTH, in.length);
        }
        return new String(cipher(Cipher.DECRYPT_MODE, iv).doFinal(in), StandardCharsets.UTF_8);
    }

    private Cipher cipher(int mode, byte[] iv) throws GeneralSecurityException {
        // The encoded key must be 16, 24 or 32 bytes and the iv 16 bytes, or init throws and
        // execute reports IllegalStateException.
        Cipher cipher = Cipher.getInstance(padding != null ? "AES/CBC/PKCS5Padding" : "AES/CBC/NoPadding");
        cipher.init(mode, new SecretKeySpec(bytes(keySet.getKey()), "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    public static class Builder {
        private final String source;
        private final Crypto.KeySet keySet;
        private Boolean ivPrefix;
        private Boolean padding;
        private Boolean base64;

        public Builder(String source, Crypto.KeySet keySet) {
            this.source = source;
            this.keySet = keySet;
        }

        public Builder setIvPrefix(boolean ivPrefix) {
            this.ivPrefix = ivPrefix;
            return this;
        }

        public Builder setPadding(boolean padding) {
            this.padding = padding;
            return this;
        }

        public Builder setBase64(boolean base64) {
            this.base64 = base64;
            return this;
        }

        public CipherUtil build() {
            return new CipherUtil(this);
        }
    }
}
