/*
 * Plain RecyclerView whose constructors all lead to the three-argument one, where the focus
 * behaviour is set.
 */
package com.lordara.ui.widget.recycle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView for D-pad use: children take focus before the list, and a child that gains focus
 * is scrolled fully into view.
 */
public class FocusRecyclerView extends RecyclerView {

    public FocusRecyclerView(Context context) {
        this(context, null);
    }

    public FocusRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FocusRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // FOCUS_AFTER_DESCENDANTS lets a child take focus first; the list takes focus itself only
        // when no child can.
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        // Focusable so the list can still hold focus while it has no focusable children, such as
        // before the adapter fills it.
        setFocusable(true);
    }
}
