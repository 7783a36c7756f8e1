/*
 * Checks that ActionReportPage.getExtra merges the last page set on the page with the fields of a
 * JSON string, dropping any field whose JSON value is null.
 */
package com.zalnotix.base.reporter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ActionReportPageTest {

    @Test
    public void extraLeavesOutFieldsThatAreNull() {
        ActionReportPage page = new ActionReportPage((short) 17, null);
        page.setLastPage("home");
        Map<String, Object> extra = page.getExtra("{\"channel\":\"news\",\"programme\":null}");
        // The last page is reported under its own key, alongside the fields taken from the JSON.
        assertEquals("home", extra.get("上级页面"));
        assertEquals("news", extra.get("channel"));
        assertFalse(extra.containsKey("programme"));
    }
}
