/*
 * Reports touch mode whenever neither the grid nor a descendant has focus, so items show a
 * non-touch selected state only while focus is inside the grid; with focus, the usual touch-mode
 * value applies.
 */
package com.lordara.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zalnotix.tvlayout.TvGridView;

/**
 * 未获得焦点时始终视为触摸模式，获得焦点后才按非触摸模式显示选中item的状态。
 */
public class RollGridView extends TvGridView {
    public RollGridView(Context context) {
        super(context);
    }

    public RollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RollGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 重写isInTouchMode()方法,保证grid没有获得焦点时一直返回true
     */
    @Override
    public boolean isInTouchMode() {
        return !this.hasFocus() || super.isInTouchMode();
    }
}
