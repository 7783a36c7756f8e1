/*
 * TV list in which rows hold focus instead of the list. Vertical focus search never leaves the
 * focused row, and a row being recycled drops its focus through the recycler listener.
 */
package com.gartera.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import com.zalnotix.tvlayout.TvListView;

/**
 * 自定义业务ListView
 */
public class ChannelListView extends TvListView implements AbsListView.RecyclerListener {

    public ChannelListView(Context context) {
        this(context, null);
    }

    public ChannelListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(false);
        setItemsCanFocus(true);
        setRecyclerListener(this);
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        // Returns true without calling super, so a focus request on the list reports success but
        // moves focus into no row.
        return true;
    }

    @Override
    public View focusSearch(View focused, int direction) {
        // Returning the focused view keeps focus in place for up and down. Left and right use the
        // normal search and may leave the list.
        if (direction == View.FOCUS_DOWN || direction == View.FOCUS_UP) {
            return focused;
        }
        return super.focusSearch(focused, direction);
    }

    /**
     * 防止focus在回收的item上
     */
    @Override
    public void onMovedToScrapHeap(View view) {
        if (view != null) {
            view.clearFocus();
        }
    }
}
