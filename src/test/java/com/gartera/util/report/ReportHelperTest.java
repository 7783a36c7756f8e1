/*
 * Checks that opening a screen that extends BaseTvActivity sends its page report and the open
 * event. A UDP socket is bound to the report host and port from the app's resources before the
 * activity is built, so it catches the first datagram. The page name from a string resource must
 * appear both in the activity title, followed by an asterisk, and in the datagram text. The open
 * event is looked for in ShadowLog output under the tracking tag.
 */
package com.gartera.util.report;

import com.gartera.activity.BaseTvActivity;
import com.gartera.res.ResourceIds;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReportHelperTest {

    /** A TV screen as the app's live screen extends it. */
    public static class TvScreen extends BaseTvActivity {
    }

    @Test
    public void tvScreenReportsItsPageAndTheOpenEvent() throws Exception {
        // The report server of the settings, on this machine.
        Context app = RuntimeEnvironment.getApplication();
        InetAddress host = InetAddress.getByName(app.getString(ResourceIds.StringIds.service_tv_report));
        // The socket must exist before setup runs, because a UDP datagram sent to a port where no
        // socket is bound is not kept.
        DatagramSocket reportServer = new DatagramSocket(app.getResources().getInteger(ResourceIds.IntegerIds.service_tv_report_port), host);
        // A receive that waits longer than 15 seconds throws SocketTimeoutException, which fails
        // the test instead of leaving it waiting.
        reportServer.setSoTimeout(15000);
        TvScreen screen = Robolectric.buildActivity(TvScreen.class).setup().get();
        // The page report: BaseApplication names the page in the title for EventReporter.
        String page = screen.getString(ResourceIds.StringIds.activity_name_tv);
        assertEquals(page + "*", screen.getTitle().toString());
        // A report longer than the 8192-byte buffer would be cut off at that length.
        DatagramPacket event = new DatagramPacket(new byte[8192], 8192);
        reportServer.receive(event);
        reportServer.close();
        // Only the received length is decoded as UTF-8; the rest of the buffer is ignored.
        assertTrue(new String(event.getData(), 0, event.getLength(), StandardCharsets.UTF_8).contains(page));
        // The UdpTvOpen report reached Umeng's dplus tracking (Firebase and comScore are off).
        boolean tracked = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UMADplus")) {
            // The |= keeps the flag true once any logged message starts with the expected track
            // prefix.
            tracked |= item.msg.startsWith("track 启动直播 ");
        }
        assertTrue(tracked);
        // An empty log for that tag shows that no event went through that tracker.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").isEmpty());
    }
}
