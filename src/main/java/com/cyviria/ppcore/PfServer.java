/*
 * Binds a loopback listening socket, trying ports upward from 4433 until one binds, and hands each
 * accepted connection to a new PfSession thread. mPort is left holding the bound port; if no port
 * below 5000 binds, the thread just ends.
 */
package com.cyviria.ppcore;

import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class PfServer extends Thread {
    private final static String TAG = "PfServer";
    public static short mPort = 4433;

    public void run() {
        Log.i(TAG, "Server: Start...");

        ServerSocket sock = null;
        while (mPort < 5000) {
            try {
                sock = new ServerSocket(mPort, 50, InetAddress.getByName("127.0.0.1"));
                break;
            } catch (IOException e) {
                e.printStackTrace();
                mPort++;
            }
        }
        if (sock == null) return;

        for (;;) {
            try {
                Socket conn = sock.accept();
                new PfSession(conn).start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
