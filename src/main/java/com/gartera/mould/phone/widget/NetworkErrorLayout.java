/*
 * Inflates the no-network layout into itself; show and hide only switch this view between VISIBLE
 * and GONE.
 */
package com.gartera.mould.phone.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.gartera.mould.phone.ResourceIds;
import com.zalnotix.tvlayout.TvFrameLayout;

public class NetworkErrorLayout extends TvFrameLayout {

    public NetworkErrorLayout(Context context) {
        this(context, null);
    }

    public NetworkErrorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors chain here with a null attribute set and style 0, so
     * inflation happens exactly once whichever is used.
     */
    public NetworkErrorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //添加 没网络的layout
        inflate(context, ResourceIds.layout.live_net_error_layout, this);
    }

    /**
     * 隐藏 显示没有网络的 layout
     */
    public void hide() {
        this.setVisibility(GONE);
    }

    /**
     * 显示没有网络的layout
     */
    public void show() {
        this.setVisibility(VISIBLE);
    }
}
