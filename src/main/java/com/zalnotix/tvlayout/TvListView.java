/*
 * ListView that scales each item view when layout attaches it. AdapterView does not accept
 * addView, so new item views come through addViewInLayout instead.
 */
package com.zalnotix.tvlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * A ListView whose item views are written for the design size and scaled to the screen the first
 * time they are laid out (recycled items are already scaled).
 */
public class TvListView extends ListView {

    public TvListView(Context context) {
        super(context);
    }

    public TvListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TvListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params,
                                      boolean preventRequestLayout) {
        // A recycled row that reaches here again is skipped by the scaler's memory of handled
        // views, so its sizes do not shrink twice.
        TvLayoutScaler.scale(child, params);
        return super.addViewInLayout(child, index, params, preventRequestLayout);
    }
}
