/*
 * Encrypts and decrypts strings with AES through CipherUtil. Two key sources are used. encrypt and
 * decrypt use a key and IV that are fixed when the class loads, and are used for data this app
 * stores itself. decryptWithSession builds the key from the customer id and the IV from the device
 * sn, each forced to 16 characters.
 */
package com.gartera.util2;

import android.util.Base64;
import android.util.Log;

import com.lordara.base.crypto.CipherUtil;
import com.lordara.base.crypto.Crypto.KeySet;
import com.lordara.base.debug.logger.Logger;
import com.lordara.base.utils.ObjectCacheUtils;
import com.lordara.base.util.KeyUtil;
import com.gartera.Session;
import com.gartera.config.AuthConfig;

import java.security.SecureRandom;

/**
 * Description : Aes工具类
 */
public class AesUtil {
    /**
     * Key and IV are fetched once, when the class loads. encrypt takes a fresh random IV for each
     * message and writes it in front of the cipher text, where decrypt reads it back.
     */
    private static final String aesKey = KeyUtil.getKey();
    private static final String aesIv = ObjectCacheUtils.getIv();
    private static final SecureRandom random = new SecureRandom();

    /**
     * Uses the class-level key and IV with prefix mode on. Any failure returns "" instead of
     * throwing, so callers must treat an empty result as an error.
     */
    public static String decrypt(String sSrc) {
        String result;
        try {
            result = decryptData(sSrc, aesKey, aesIv,true);
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    /**
     * A new IV is made on each call, so encrypting the same text twice gives different output.
     * Failures return "".
     */
    public static String encrypt(String sSrc) {
        String result;
        try {
            result =encryptData(sSrc,aesKey,newIv(),true);
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }
    public static String decryptWithSession(String sSrc) {
        String result;
        try {
            Log.e("CBC","source:"+sSrc);
            // The customer id becomes the key and the session sn becomes the IV, with no IV
            // prefix. A null id or sn throws inside padKey, which is caught here and gives "".
            result = decryptData(sSrc,
                    padKey(AuthConfig.getInstance().getCustomerId()),
                    padKey(Session.getInstance().getSn()),false);
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    /**
     * 解密
     */
    private static String decryptData(String source,String key,String iv,boolean prefix) {
        CipherUtil.Builder builder  = new CipherUtil.Builder(source, KeySet.create(key,iv));
        // With prefix true, setIvPrefix(false) is called; with prefix false, the builder's default
        // is left in place.
        if (prefix) {
            builder.setIvPrefix(false);
        }

        // Decryption turns padding and Base64 off, while encryptData turns both on.
        builder.setPadding(false);
        builder.setBase64(false);
        CipherUtil util = builder.build();
        return util.execute();
    }

    private static String encryptData(String source,String key,String iv,boolean prefix) {
        CipherUtil.Builder builder = new CipherUtil.Builder(source,KeySet.create(key,iv));
        // Encrypted output is Base64 text with padding applied.
        builder.setBase64(true);
        builder.setPadding(true);
        if (prefix) {
            builder.setIvPrefix(true);
        }
        CipherUtil dataInfo = builder.build();
        String authToken = dataInfo.execute();
        return authToken;
    }

    /**
     * 16 random characters (12 random bytes in Base64), the length an AES IV takes.
     */
    private static String newIv() {
        byte[] bytes = new byte[12];
        random.nextBytes(bytes);
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * 将 key 补齐或截断为 16 位
     */
    private static String padKey(String key) {
        String wrap = "0123456789abcdef";
        String value;
        // A short key is filled out from the same position in the pattern. For example, "abc" (3
        // chars) becomes "abc" + "3456789abcdef", which is 16 characters.
        if (key.length() < wrap.length()) {
            value = key + wrap.substring(key.length(), wrap.length());
        } else {
            // A key of 16 characters or more is cut to its first 16 characters. A null key throws
            // NullPointerException.
            value = key.substring(0, wrap.length());
        }
        Logger.debug("CBC", "value length:"+value.length());
        return value;
    }
}
