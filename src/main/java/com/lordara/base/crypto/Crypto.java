/*
 * Thin static front for CipherUtils for byte-array encryption, decryption and transform-by-type,
 * plus KeySet, which pairs a key with an IV. The six static key and IV strings are fetched from
 * their providers once, when the class initializes. KeySet.forType maps type 1 to the primary
 * pair, type 3 to the alt pair, and every other type, including 2 and negative values, to the
 * default pair.
 */
package com.lordara.base.crypto;

import com.lordara.base.security.CipherUtils;
import com.lordara.base.utils.AltIvProvider;
import com.lordara.base.utils.AppConfig;
import com.lordara.base.utils.DefaultIvProvider;
import com.lordara.base.utils.PrimaryIvProvider;
import com.lordara.base.utils.PrimaryKeyProvider;
import com.lordara.base.utils.StringUtils;

public class Crypto {

    /**
     * All six values are read during class initialization, so if a provider throws, the first use
     * of Crypto fails with ExceptionInInitializerError.
     */
    private static final String primaryKey = PrimaryKeyProvider.get();
    private static final String primaryIv = PrimaryIvProvider.get();
    private static final String defaultKey = AppConfig.getDefaultKey();
    private static final String defaultIv = DefaultIvProvider.get();
    private static final String altKey = StringUtils.getAltKey();
    private static final String altIv = AltIvProvider.get();

    public static byte[] encrypt(byte[] in, String key, String iv) {
        return CipherUtils.encrypt(in, key, iv);
    }

    public static byte[] decrypt(byte[] in, String key, String iv) {
        return CipherUtils.decrypt(in, key, iv);
    }

    public static byte[] transformByType(int type, byte[] in) {
        return CipherUtils.transformByType(type, in);
    }

    /**
     * key and iv are set only through the private constructor, and no public method changes them
     * afterwards.
     */
    public static class KeySet {
        private String key;
        private String iv;

        private KeySet(String key, String iv) {
            setKeys(key, iv);
        }

        /**
         * Example: forType(2) and forType(0) both return the default key and IV.
         */
        public static KeySet forType(int type) {
            KeySet KeySet;
            switch (type) {
                case 1:
                    KeySet = create(primaryKey, primaryIv);
                    break;
                case 3:
                    KeySet = create(altKey, altIv);
                    break;
                default:
                    KeySet = create(defaultKey, defaultIv);
                    break;
            }
            return KeySet;
        }

        public static KeySet create(String key, String iv) {
            return new KeySet(key, iv);
        }

        /**
         * A key set from a key pair the server sent.
         */
        public static KeySet fromKeys(String key, String iv) {
            // Behaves the same as create.
            return create(key, iv);
        }

        private void setKeys(String key, String iv) {
            this.key = key;
            this.iv = iv;
        }

        public String getIv() {
            return this.iv;
        }

        public String getKey() {
            return this.key;
        }
    }
}
