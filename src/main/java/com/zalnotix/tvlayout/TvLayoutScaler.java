/*
 * Converts a view's design-size px into screen px. Width, left and right margins and padding use
 * the horizontal factor, and the vertical values use the other factor. A weak map records every
 * view already handled, so the Tv* containers can call scale on every add without the factors
 * compounding. Views that nothing else references drop out of that map.
 */
package com.zalnotix.tvlayout;

import android.view.View;
import android.view.ViewGroup;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Scales a view's layout params (width, height, margins) and its padding from px written for
 * the design size. Each view is scaled once; later calls for the same view do nothing.
 */
public class TvLayoutScaler {

    /**
     * The weak keys let collected views disappear from the map. View does not override equals, so
     * each entry stands for one view object. The map is not synchronized.
     */
    private static final Map<View, Boolean> scaled = new WeakHashMap<>();

    /**
     * Scales by the factors of {@link TvLayoutConfig}.
     */
    public static void scale(View view, ViewGroup.LayoutParams params) {
        scale(view, params, TvLayoutConfig.widthScale, TvLayoutConfig.heightScale);
    }

    /**
     * Horizontal sizes are multiplied by scaleX, vertical ones by scaleY. MATCH_PARENT and
     * WRAP_CONTENT are kept.
     */
    public static void scale(View view, ViewGroup.LayoutParams params, float scaleX, float scaleY) {
        if (view == null || scaled.containsKey(view)) {
            return;
        }
        // The view is marked even when params is null. Such a view gets only its padding scaled,
        // and later calls skip it completely.
        scaled.put(view, Boolean.TRUE);
        if (params != null) {
            params.width = size(params.width, scaleX);
            params.height = size(params.height, scaleY);
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
                // Margins are rounded with no lower limit, so a small one can vanish: 1 px times
                // 0.4 rounds to 0.
                margins.leftMargin = Math.round(margins.leftMargin * scaleX);
                margins.rightMargin = Math.round(margins.rightMargin * scaleX);
                margins.topMargin = Math.round(margins.topMargin * scaleY);
                margins.bottomMargin = Math.round(margins.bottomMargin * scaleY);
            }
        }
        // Padding is read back from the view and written again. For example, 30 px of left padding
        // at widthScale 0.6667 becomes 20.
        view.setPadding(Math.round(view.getPaddingLeft() * scaleX),
                Math.round(view.getPaddingTop() * scaleY),
                Math.round(view.getPaddingRight() * scaleX),
                Math.round(view.getPaddingBottom() * scaleY));
    }

    /**
     * Negative values are the MATCH_PARENT/WRAP_CONTENT flags; a positive size stays at least 1 px.
     */
    private static int size(int value, float factor) {
        // 0 is returned unchanged too, so a 0-px width such as a weighted child's stays 0.
        if (value <= 0) {
            return value;
        }
        // For example, 1 px at 0.4 rounds to 0 and is raised to 1, while 300 px at 0.6667 becomes
        // 200.
        return Math.max(1, Math.round(value * factor));
    }
}
