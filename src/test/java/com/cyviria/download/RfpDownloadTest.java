/*
 * Checks that starting an rfp download whose tracker port (40000) and peer port (50000) are both
 * above 32767 still sets the play url to PPCore's http url followed by "RfpCast/f1".
 */
package com.cyviria.download;

import static org.junit.Assert.assertEquals;

import com.cyviria.ppcore.PPCore;

import org.junit.Test;

public class RfpDownloadTest {
    @Test
    public void serverAndPeerOnPortsAbove32767StillSetThePlayUrl() {
        RfpDownload download = new RfpDownload();
        download.start("rfp://f1?tracker=1:10.0.0.1:40000&peers=2:10.0.0.2:50000:p2");
        assertEquals(PPCore.getHttpUrl() + "RfpCast/f1", download.getPlayUrl());
    }
}
