package com.zalnotix.p2p;

/**
 * Downloader of the P2P engine. The engine's native library is not part of this build; its path
 * stays null until something sets it.
 */
public class P2PDownloader {

    /** Absolute path of the engine's .so, read by the JNI facade when it loads. */
    public static String mP2pLibSoPath;
}
