/*
 * Holds global static scaling state. init reads the display's size in px and divides it by the
 * design size to get the per-axis factors. TvLayoutScaler reads those factors on every scale call.
 * A view scaled before init gets factor 1 and is never scaled again, so init must run before any
 * Tv* layout adds children.
 */
package com.zalnotix.tvlayout;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Design size and real screen size of the layout-scaling library, and the factors between them.
 * Layouts are written in px for the design size; the Tv* layouts scale their children by these
 * factors. Until init runs the factors are 1.
 */
public class TvLayoutConfig {

    public static int designWidth = 1920;
    public static int designHeight = 1080;

    /** Real screen size in px. */
    public static int screenWidth;
    /**
     * screenWidth and screenHeight stay 0 until init runs.
     */
    public static int screenHeight;

    /** screenWidth / designWidth and screenHeight / designHeight. */
    public static float widthScale = 1f;
    public static float heightScale = 1f;
    /** The mean of widthScale and heightScale, for sizes that are not tied to one axis. */
    public static float scale = 1f;

    /**
     * Sets the design size and measures the screen.
     */
    public static void init(Context context, int designWidth, int designHeight) {
        TvLayoutConfig.designWidth = designWidth;
        TvLayoutConfig.designHeight = designHeight;
        init(context);
    }

    /**
     * Measures the screen again and keeps the design size set last (1920x1080 by default).
     */
    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // The float cast avoids integer division, which would give 0 for any screen smaller than
        // the design. For example, 1280 / 1920f = 0.6667.
        widthScale = screenWidth / (float) designWidth;
        heightScale = screenHeight / (float) designHeight;
        // For example, a 1280x800 screen with the 1920x1080 design gives widthScale 0.6667,
        // heightScale 0.7407 and scale 0.7037.
        scale = (widthScale + heightScale) / 2f;
    }
}
