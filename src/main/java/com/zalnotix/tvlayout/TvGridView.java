/*
 * GridView that scales each item view as layout attaches it. It hooks addViewInLayout because
 * AdapterView refuses addView and new item views arrive through this method.
 */
package com.zalnotix.tvlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

/**
 * A GridView whose item views are written for the design size and scaled to the screen the first
 * time they are laid out (recycled items are already scaled).
 */
public class TvGridView extends GridView {

    public TvGridView(Context context) {
        super(context);
    }

    public TvGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TvGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params,
                                      boolean preventRequestLayout) {
        // The scaler remembers every view it has handled. A recycled item that comes through here
        // again keeps its sizes and is not scaled twice.
        TvLayoutScaler.scale(child, params);
        return super.addViewInLayout(child, index, params, preventRequestLayout);
    }
}
