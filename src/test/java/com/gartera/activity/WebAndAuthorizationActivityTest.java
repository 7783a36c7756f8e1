/*
 * Checks two activities under Robolectric. WebActivity must load the url from its
 * "web_view_activity_url" extra and finish itself when the extra is missing.
 * SystemAuthorizationActivity must show a dialog that cannot be cancelled and that holds its
 * authorization text.
 */
package com.gartera.activity;

import android.app.Dialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.webkit.WebView;

import com.gartera.res.ResourceIds;
import com.lordara.base.version.VService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebAndAuthorizationActivityTest {

    @Test
    public void webActivityLoadsTheUrlExtraOrCloses() {
        // The url only has to reach the WebView. Robolectric's shadow records the url without any
        // network access.
        Intent intent = new Intent().putExtra("web_view_activity_url", "http://127.0.0.1:18080/help");
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(ResourceIds.ViewIds.web_view);
        assertEquals("http://127.0.0.1:18080/help", shadowOf(webView).getLastLoadedUrl());
        assertFalse(activity.isFinishing());

        // An intent without the extra must leave the activity finishing right after setup.
        assertTrue(Robolectric.buildActivity(WebActivity.class, new Intent()).setup().get().isFinishing());
    }

    @Test
    public void systemAuthorizationShowsItsTipAndKeepsIt() {
        // The version check it starts binds the app's VService.
        Application app = RuntimeEnvironment.getApplication();
        // The binder of a created VService is registered for VService's component, so the
        // activity's bind call receives it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, VService.class),
                Robolectric.setupService(VService.class).onBind(null));
        SystemAuthorizationActivity activity = Robolectric.setupActivity(SystemAuthorizationActivity.class);
        // getLatestDialog returns the last dialog shown in this test, which here is the one this
        // activity opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(showsText(dialog.getWindow().getDecorView(), activity.getString(ResourceIds.StringIds.system_authorization_info)));
        // Its only way out is the exit button (System.exit, not clicked here).
        assertFalse(shadowOf(dialog).isCancelable());
    }

    /**
     * Depth-first search that compares whole texts exactly and returns at the first match. It
     * ignores visibility.
     */
    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
