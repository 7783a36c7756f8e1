/*
 * Computes MD5 digests and writes them as lower-case hex, from a string, from raw bytes, or by
 * streaming a file to compare with an expected hash.
 */
package com.lordara.base.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 hashes as lower-case hex.
 */
public final class HashUtils {

    private HashUtils() {
    }

    public static String hash(String s) {
        // The string is hashed as its UTF-8 bytes, so the same text gives the same hash on every
        // platform.
        return hash(s.getBytes(StandardCharsets.UTF_8));
    }

    static String hash(byte[] data) {
        return toHex(md5().digest(data));
    }

    /**
     * False when the file can't be read or either value is missing.
     */
    public static boolean checkFileHash(String path, String hash) {
        if (path == null || hash == null) {
            return false;
        }
        MessageDigest digest = md5();
        try (InputStream in = new FileInputStream(path)) {
            byte[] buffer = new byte[8192];
            int n;
            // Streams the file in 8 KB chunks, so a large file is never held in memory at once.
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
        } catch (IOException e) {
            return false;
        }
        // equalsIgnoreCase lets the expected hash be given in upper-case hex.
        return toHex(digest.digest()).equalsIgnoreCase(hash);
    }

    private static MessageDigest md5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen; it becomes
            // an unchecked exception.
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Each byte becomes two zero-padded digits: 0x0a gives "0a" and -1 (masked to 255)
            // gives "ff".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
