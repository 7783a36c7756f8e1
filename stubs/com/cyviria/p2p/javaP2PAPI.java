// Stand-in for the P2P engine's JNI facade: the native methods are plain Java, the engine library
// is not loaded, and no download starts (download false, progress 0).
package com.cyviria.p2p;

import com.lordara.base.debug.logger.Logger;
import com.zalnotix.p2p.P2PDownloader;

public class javaP2PAPI {

    public static int initResult = 0;

    private static boolean oneClickEnabled = true;

    private static boolean running;

    private static byte[] lock = new byte[1];

    public static long appId = 0;

    // 取前 8 位十六进制作为 id 初始化，并启动工作线程
    public static void start(String AppId) {
        if (!running) {
            // Only the first eight characters are parsed as hex, so AppId must be at least eight
            // hex characters or this throws. The mask clears bit 31, e.g. "ffffffff…" gives
            // 0x7fffffff.
            appId = Long.parseLong(AppId.substring(0, 8), 16) & 0x7fffffff;
            initResult = Init(appId);
            running = true;

            // One worker thread drives the native engine about every 10 ms. Every native call
            // below takes the same lock, so no two ever overlap.
            Thread thread = new Thread() {
                @Override
                public void run() {
                    Logger.d("P2P", "Start OK");
                    while (running) {
                        try {
                            sleep(10);
                        } catch (InterruptedException e) {
                        }
                        if (oneClickEnabled) {
                            synchronized (lock) {
                                OneClick();
                            }
                        }
                    }
                    // DeInit runs on the worker after stop clears running, so shutdown finishes
                    // after stop has already returned.
                    synchronized (lock) {
                        DeInit();
                    }
                    Logger.d("P2P", "Stop OK");
                }
            };
            thread.setName("P2pDownload");
            thread.start();
        }
    }

    public static void stop() {
        if (running) {
            Logger.d("P2P", "Stop Pending");
            // This only clears the flag; the worker leaves its loop after the current pass.
            running = false;
        }
    }

    private javaP2PAPI() {
    }

    private static int Init(long appId) {
        return 0;
    }

    private static void DeInit() {
    }

    private static void OneClick() {
    }

    public static void UseUdp(boolean use) {
    }

    private static boolean Download(String url, String dest,
                                    long bitratekbps, int durationsec, String behavior) {
        return false;
    }

    private static boolean IsComplete(String url) {
        return false;
    }

    private static boolean IsFailed(String url) {
        return true;
    }

    private static int Progress(String url) {
        return 0;
    }

    private static boolean AddPeer(String reserved, String ip,
                                   int port, long peerId, String url, int programId) {
        return false;
    }

    private static boolean Stop(String url) {
        return true;
    }

    private static void StopAll() {
    }

    public static boolean download(String url, String dest,
                                   long bitratekbps, int durationsec, String behavior) {
        // Before start or after stop, these calls return a failure value without entering native
        // code.
        if (!running)
            return false;
        synchronized (lock) {
            return Download(url, dest, bitratekbps, durationsec, behavior);
        }
    }

    public static boolean isComplete(String url) {
        if (!running)
            return false;
        synchronized (lock) {
            return IsComplete(url);
        }
    }

    public static int progress(String url) {
        if (!running)
            return -1;
        synchronized (lock) {
            return Progress(url);
        }

    }

    public static boolean addPeer(String reserved, long peerId, String ip,
                                  int port, String url, int programId) {
        if (!running)
            return false;
        synchronized (lock) {
            // The native result is dropped; true only means the call was made.
            AddPeer(reserved, ip, port, peerId, url, programId);
            return true;
        }
    }

    public static boolean stopTask(String url) {
        if (!running)
            return false;
        synchronized (lock) {
            return Stop(url);
        }
    }

    public static void stopAll() {
        if (running) {
            synchronized (lock) {
                StopAll();
            }
        }
    }

    static {
        // The library path is read when this class first loads, so P2PDownloader.mP2pLibSoPath
        // must be set before any use of this class.
        String mP2pLibSoPath = P2PDownloader.mP2pLibSoPath;
        Logger.log("P2PManager", "mP2pLibSoPath: " + mP2pLibSoPath);
        // no library to load: the natives above are Java
    }
}
