package com.gartera.util.report;

import com.gartera.activity.BaseTvActivity;
import com.gartera.res.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReportHelperTest {

    /** A TV screen as the app's live screen extends it. */
    public static class TvScreen extends BaseTvActivity {
    }

    @Test
    public void tvScreenReportsItsPageAndTheOpenEvent() {
        TvScreen screen = Robolectric.buildActivity(TvScreen.class).setup().get();
        // The page report: BaseApplication names the page in the title for EventReporter.
        assertEquals(screen.getString(ResourceIds.StringIds.activity_name_tv) + "*", screen.getTitle().toString());
        // The UdpTvOpen report reached Umeng's dplus tracking (Firebase and comScore are off).
        boolean tracked = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UMADplus")) {
            tracked |= item.msg.startsWith("track 启动直播 ");
        }
        assertTrue(tracked);
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").isEmpty());
    }
}
