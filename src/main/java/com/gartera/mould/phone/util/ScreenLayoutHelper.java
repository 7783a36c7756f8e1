/*
 * Decides orientation from the display size and initialises TvLayoutConfig with a matching design
 * size, passing the application context. A square display counts as portrait, so it gets the
 * 1080x1920 design.
 */
package com.gartera.mould.phone.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.zalnotix.tvlayout.TvLayoutConfig;

public class ScreenLayoutHelper {
    public static boolean isPortrait(Context context) {
        boolean result;
        // From API 17, getRealSize gives the full display size including system bars. Older
        // versions fall back to the system resources' display metrics.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            Point point = new Point();
            display.getRealSize(point);
            result = point.y >= point.x;
        } else {
            DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
            Resources.getSystem().getConfiguration();
            result = displayMetrics.heightPixels >= displayMetrics.widthPixels;
        }
        return result;
    }

    /**
     * Sets the layout design size to 1080x1920 in portrait and 1920x1080 in landscape.
     */
    public static void initLayout(Context context) {
        if (isPortrait(context)) {
            TvLayoutConfig.init(context.getApplicationContext(), 1080, 1920);
        } else {
            TvLayoutConfig.init(context.getApplicationContext(), 1920, 1080);
        }
    }
}
