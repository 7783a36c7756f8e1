/*
 * Serves one local connection: reads the first request chunk, asks a PfBridge for the file id,
 * then starts a PfClient that pushes upstream bytes back through this session. flush writes
 * whatever the bridge has produced after each response chunk and on stop. The session thread then
 * blocks on a second read only to notice the client hanging up, and sets mAbort, which ends the
 * PfClient loop.
 */
package com.cyviria.ppcore;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

class PfSession extends  Thread {
    private final static String TAG = "PfSession";

    private Socket mSocket;
    private PfBridge mBridge;
    String mFileID;
    boolean mAbort = false;

    public PfSession(Socket conn) {
        mSocket = conn;
    }

    void stop(int code) {
        mBridge.stop(code);
        flush();
        release();
    }

    void onResponse(byte[] data, int len) {
        mBridge.onResponse(data, len);
        flush();
    }

    void release() {
        mBridge.release();

        try {
            mSocket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void flush() {
        byte[] data = mBridge.getData();
        if (data != null) {
            try {
                mSocket.getOutputStream().write(data);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void run() {
        try {
            Log.i(TAG, "【已连接】");
            InputStream is = mSocket.getInputStream();

            //接收请求
            byte[] buffer = new byte[1024];
            // A single read of at most 1024 bytes, so the bridge sees only what arrived in this
            // first read.
            int n = is.read(buffer);
            if (n <= 0) {
                Log.e(TAG, "【接收失败】:" + n);
                return;
            }
            Log.i(TAG, "【收到请求】:" + n);

            //开始会话
            mBridge = new PfBridge();
            mFileID = mBridge.onRequest(buffer, n);
            if (mFileID == null) {
                Log.e(TAG, "【请求无效】");
                // Flushing before release sends any reply the bridge produced for the rejected
                // request before the socket closes.
                flush();
                release();
                return;
            }
            Log.i(TAG, "【处理请求】:" + mFileID);

            //启动客户端
            PfClient client = new PfClient(this);
            client.start();

            //阻塞等待，若断开表示用户主动断开连接
            n = is.read(buffer);
            Log.w(TAG, "【断开连接】:" + n);
            mAbort = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
