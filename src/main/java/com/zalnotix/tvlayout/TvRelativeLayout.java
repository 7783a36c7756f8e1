/*
 * RelativeLayout that passes every child through TvLayoutScaler before the normal add, so its
 * design px fit the screen.
 */
package com.zalnotix.tvlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout whose children are written for the design size and scaled to the screen when they
 * are added.
 */
public class TvRelativeLayout extends RelativeLayout {

    public TvRelativeLayout(Context context) {
        super(context);
    }

    public TvRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TvRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // This runs before super.addView because the scaled params are the ones the parent keeps.
        // The other addView overloads all call this one.
        TvLayoutScaler.scale(child, params);
        super.addView(child, index, params);
    }
}
