/*
 * LinearLayout that passes each child through TvLayoutScaler before the normal add, turning design
 * px into screen px.
 */
package com.zalnotix.tvlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A LinearLayout whose children are written for the design size and scaled to the screen when they
 * are added.
 */
public class TvLinearLayout extends LinearLayout {

    public TvLinearLayout(Context context) {
        super(context);
    }

    public TvLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TvLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The scaler edits the params in place, so it has to run before super.addView measures
        // with them. Every other addView overload ends here.
        TvLayoutScaler.scale(child, params);
        super.addView(child, index, params);
    }
}
