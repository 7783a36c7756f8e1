/*
 * TvFrameLayout with no behaviour of its own: the one- and two-argument constructors chain to the
 * three-argument one with null attributes and a default style of 0.
 */
package com.gartera.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zalnotix.tvlayout.TvFrameLayout;

public class NetworkErrorLayout extends TvFrameLayout {

    public NetworkErrorLayout(Context context) {
        this(context, null);
    }

    public NetworkErrorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetworkErrorLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
