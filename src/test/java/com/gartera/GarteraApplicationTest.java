/*
 * Runs under the manifest's application, so normal start-up has already opened the proxy and local
 * HTTP servers. Each server is then queried over loopback: the proxy should answer "Error" for an
 * unknown path, and the local server should return JSON for /multi.
 */
package com.gartera;

import com.gartera.data.manager.LocalHttpServerManager;
import com.gartera.download.ProxyServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Start-up as the manifest's application runs it. */
@RunWith(RobolectricTestRunner.class)
public class GarteraApplicationTest {

    @Test
    public void proxyAndLocalHttpServersAnswerAfterStartUp() throws Exception {
        assertEquals("Error", get(ProxyServer.port, "/unknown"));
        assertTrue(get(LocalHttpServerManager.port, "/multi").startsWith("{"));
    }

    private static String get(int port, String path) throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:" + port + path).openStream()) {
            // The \\A delimiter makes next() return the whole stream as a single token. An empty
            // body throws NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}
