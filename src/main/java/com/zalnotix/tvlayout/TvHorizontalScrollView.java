/*
 * HorizontalScrollView whose single child goes through TvLayoutScaler before the normal add, so
 * the child's design px become screen px.
 */
package com.zalnotix.tvlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * A HorizontalScrollView whose child is written for the design size and scaled to the screen
 * when it is added.
 */
public class TvHorizontalScrollView extends HorizontalScrollView {

    public TvHorizontalScrollView(Context context) {
        super(context);
    }

    public TvHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TvHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The params are changed in place before super.addView hands them to the scroll view. The
        // other addView overloads route through this one.
        TvLayoutScaler.scale(child, params);
        super.addView(child, index, params);
    }
}
