// Stand-in for the native engine's rfp peer streaming: without the engine no peer delivers data,
// so progress and rate stay 0.
package com.cyviria.ppcore;

public class Rfp {
    public static void start(String fileId) {
    }

    public static void addPeer(String fileId, int id, String name, String host, short port, boolean local) {
    }

    public static int getProgress(String fileId) {
        return 0;
    }

    public static int getRate(String fileId) {
        return 0;
    }

    public static void stop(String fileId) {
    }
}
