/*
 * Thin subclass that adds no behaviour: both constructors pass their arguments unchanged to the
 * support GridLayoutManager.
 */
package com.lordara.ui.widget.recycle;

import android.content.Context;

/**
 * Grid layout manager of the focus lists (the support library's, under the name callers use).
 */
public class GridLayoutManager extends android.support.v7.widget.GridLayoutManager {

    public GridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public GridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
