/*
 * Fetches one file from the upstream host over HTTP on its own thread and streams it into the
 * owning PfSession. Each chunk read goes to the session's onResponse, and the session's mAbort
 * flag, set by the session thread when the local client hangs up, is checked before every read.
 * The session is ended through stop with a code for a non-200 reply, a short stream, completion or
 * an I/O error.
 */
package com.cyviria.ppcore;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class PfClient extends Thread {
    private final static String TAG = "PfClient";

    /**
     * Upstream host, set by the system property pf.host; this machine unless set.
     */
    static String sHost = System.getProperty("pf.host", "127.0.0.1");

    private PfSession mSession;

    public PfClient(PfSession session) {
        mSession = session;
    }

    public void run() {
        try {
            int size = 0;

            //服务器地址
            String host = sHost;
            // The request is "<fileId>.Pf" on port 4444 of the upstream host.
            String url = "http://" + host + ":4444/" + mSession.mFileID + ".Pf";
            Log.i(TAG, "【发起请求】:" + url);

            //建立连接
            URL urlLink = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) urlLink.openConnection();
            // getResponseCode opens the connection, so a refused or failed connection surfaces
            // here as an IOException and takes the pfcTerminate path below.
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, "【请求失败】:" + code);
                mSession.stop(PfBridge.pfcNotFound);
                return;
            }
            int length = conn.getContentLength();
            Log.i(TAG, "【连接成功】:" + length);

            //传输文件
            byte[] buffer = new byte[4096];
            InputStream is = conn.getInputStream();
            for (;;) {
                if (mSession.mAbort) {
                    Log.i(TAG, "【主动断开】:" + size);
                    break;
                }

                int n = is.read(buffer, 0, buffer.length);
                if (n > 0) {
                    size += n;
                    mSession.onResponse(buffer, n);
                    continue;
                }

                // Reached only when read returns -1. getContentLength gives -1 when the length is
                // unknown, so such a body always counts as interrupted: 1000 bytes read against -1
                // ends with pfcTerminate.
                if (size != length) {
                    Log.e(TAG, "【传输中断】:" + size);
                    mSession.stop(PfBridge.pfcTerminate);
                    break;
                }

                Log.i(TAG, "【传输完成】:" + size);
                mSession.stop(PfBridge.pfcFinish);
                break;
            }

            // After an abort, stop is never called, only release.
            conn.disconnect();
            mSession.release();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            mSession.stop(PfBridge.pfcTerminate);
        } catch (IOException e) {
            // a failed connection or read ends the session, so the local client is not left waiting
            e.printStackTrace();
            mSession.stop(PfBridge.pfcTerminate);
        }
    }
}
