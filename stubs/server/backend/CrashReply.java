package server.backend;

/**
 * Part of the backend stand-in: the reply to a crash-log upload (type 1, accepted).
 */
final class CrashReply {

    private CrashReply() {
    }

    static String ok() {
        return "{\"type\":1}";
    }
}
