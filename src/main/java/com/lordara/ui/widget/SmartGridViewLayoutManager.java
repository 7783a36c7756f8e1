/*
 * Scrolls a grid RecyclerView in response to focus changes. On each child focus request it works
 * out the focused item's 1-based row and scrolls to keep the neighboring row in view. It then
 * tells the listener whether focus is on the last row and remembers the position. After each
 * layout pass the remembered item is focused again.
 */
package com.lordara.ui.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SmartGridViewLayoutManager extends GridLayoutManager {

    private static final String TAG = SmartGridViewLayoutManager.class.getSimpleName();

    private int lastPosition;
    private SmartGridViewLayoutManager.OnPositionChangedListener listener;

    public SmartGridViewLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public SmartGridViewLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean onRequestChildFocus(RecyclerView parent, RecyclerView.State state, View child, View focused) {
        int focusedPosition = getPosition(child);
        int itemCount = getItemCount();
        int span = getSpanCount();
        int first = findFirstVisibleItemPosition();
        int last = findLastVisibleItemPosition();
        if (focusedPosition < first || focusedPosition > last) {
            scrollToPosition(focusedPosition);
        }

        // total page
        int pageCount = (int) Math.ceil((double)itemCount / span);
        // Yields the 1-based row for any span: with span 4, positions 0 and 3 give row 1, and
        // positions 4 and 5 give row 2.
        int position = (int) Math.ceil((double)focusedPosition / span) + (focusedPosition % span == 0 ? 1 : 0);
        if (lastPosition != focusedPosition) {
            if (position == 1) {
                scrollToPosition(0);
            } else if (pageCount == position) {
                scrollToPosition(itemCount);
            } else if (focusedPosition > lastPosition) {
                // Moving forward scrolls to one row past the focus, clamped to itemCount; moving
                // back scrolls to one row before it, clamped to 0.
                scrollToPosition(focusedPosition + span <= itemCount ? focusedPosition + span : itemCount);
            } else {
                scrollToPosition(focusedPosition - span >= 0 ? focusedPosition - span : 0);
            }
        }

        if (listener != null)
            listener.onPositionChanged(focusedPosition, itemCount, pageCount == position);

        lastPosition = focusedPosition;

        return super.onRequestChildFocus(parent, state, child, focused);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        // Gives focus back to the last focused item once layout has placed it, so a relayout or
        // data change leaves focus on the same position.
        View focusView = findViewByPosition(lastPosition);
        if (focusView != null)
            focusView.requestFocus();
    }

    public interface OnPositionChangedListener {
        void onPositionChanged(int position, int total, boolean last);
    }
}
