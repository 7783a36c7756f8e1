package server.backend;

import com.lordara.base.crypto.Crypto;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Part of the backend stand-in: the V2 cipher of the crash-log api as the app's HttpCipher uses
 * it (JSON, AES with the default key set, Base64; URL-safe for the query parameters). The key set
 * is the app's per-install one, so only a stand-in in the app's own process can read or answer
 * it; elsewhere the parameters stay unread and the app can't read the reply.
 */
final class CrashReply {

    private CrashReply() {
    }

    /** The plain JSON of a V2 parameter, or null when it can't be read. */
    static String readParam(String param) {
        try {
            Crypto.KeySet keys = Crypto.KeySet.forType(0);
            byte[] plain = Crypto.decrypt(Base64.getUrlDecoder().decode(param), keys.getKey(), keys.getIv());
            return plain == null ? null : new String(plain, StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Type 1: the log is accepted. */
    static String ok() {
        Crypto.KeySet keys = Crypto.KeySet.forType(0);
        byte[] cipher = Crypto.encrypt("{\"type\":1}".getBytes(StandardCharsets.UTF_8), keys.getKey(), keys.getIv());
        return Base64.getEncoder().encodeToString(cipher);
    }
}
