/*
 * Extends this package's GridLayoutManager with group lookups that answer -1 for every position;
 * spanCount is passed straight to the parent.
 */
package com.lordara.ui.widget.recycle;

import android.content.Context;

/**
 * Grid of the expandable focus lists. FocusChildRecyclerView asks it for a position's group and
 * index within the group; nothing in this app gives it groups, so every position lies beyond the
 * last group and both answers are -1.
 */
public class ExpandableGridLayoutManager extends GridLayoutManager {

    public ExpandableGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * -1 for a position beyond the last group.
     */
    public int getGroupIndex(int position) {
        // Callers must treat -1 as no group.
        return -1;
    }

    /**
     * -1 for a position beyond the last group.
     */
    public int getChildIndex(int position) {
        return -1;
    }
}
