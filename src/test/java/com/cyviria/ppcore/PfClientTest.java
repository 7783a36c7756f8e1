/*
 * Runs a PfSession on a real loopback socket whose player side sends a single GET. The session
 * must close that connection when its upstream cannot be reached.
 */
package com.cyviria.ppcore;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PfClientTest {
    @Test
    public void upstreamThatRefusesTheConnectionEndsTheSession() throws Exception {
        // nothing listens on the upstream port 4444 here, so PfClient's connection fails
        try (ServerSocket local = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
             Socket player = new Socket("127.0.0.1", local.getLocalPort())) {
            // accept runs after the player's Socket has connected. This works because the backlog
            // of 1 holds the pending connection.
            new PfSession(local.accept()).start();
            player.getOutputStream().write("GET /f1 HTTP/1.1\r\n\r\n".getBytes());
            // The 5 s read timeout makes the test fail with an exception instead of hanging if the
            // session leaves the socket open.
            player.setSoTimeout(5000);
            // the session closes the player's connection instead of leaving it waiting
            assertEquals(-1, player.getInputStream().read());
        }
    }
}
