/*
 * Layout manager owned by BaseGridView, with span count used as the number of rows. It wraps the
 * support grid's own scrolling to keep running offsets, which the scroll-bar positions are
 * computed from. Focus requests update the stored focused child and fire the focus and position
 * listeners. Scroll requests for a focused child are either centred or left to the parent's
 * default. Focus searches that would leave the first or last line are held back unless
 * setFocusOutAllowed permits it. recyclerView is set only while the manager is attached, so the
 * bar positions read 0 when detached.
 */
package com.lordara.ui.widget.v17;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Grid of a BaseGridView, set by rows: in a horizontal grid numRows rows scroll sideways. Keeps
 * the scroll offsets, places the scroll bars, keeps focus inside unless focus out is allowed,
 * and reports focus moves, positions and finished layouts.
 */
public class GridLayoutManager extends android.support.v7.widget.GridLayoutManager {

    /**
     * Row size across the scrolling direction, applied to each child as it is added; 0 or less
     * leaves the children's own size.
     */
    private int rowHeight;
    private boolean focusOutFront;
    private boolean focusOutEnd;
    /**
     * 0 centres the focused child; any other value uses the parent's default scroll.
     */
    private int focusScrollStrategy;
    /**
     * Length of the scroll bar in px, subtracted from the track so the bar's far end stops at the
     * track's end.
     */
    private int scrollBarLength;
    /**
     * Running sums of the pixels actually scrolled. They are taken from super's return value
     * rather than dx, so a scroll clamped at an edge adds only what moved.
     */
    private int scrollOffsetX;
    private int scrollOffsetY;
    private RecyclerView recyclerView;
    /**
     * Direct child that last took focus, compared by identity; it is null before the first focus,
     * so the first onFocusChange gets null as the old child.
     */
    private View focusedChild;
    private OnFocusChangeListener onFocusChangeListener;
    private OnPositionListener onPositionListener;
    private OnLayoutFinishedListener onLayoutFinishedListener;

    public GridLayoutManager(Context context) {
        super(context, 1, RecyclerView.VERTICAL, false);
    }

    public void setNumRows(int numRows) {
        // Rows are spans, so a horizontal grid with 3 rows stacks 3 items in each column.
        setSpanCount(numRows);
    }

    /**
     * Size of each row across the scrolling direction; 0 leaves the children's own size.
     */
    public void setRowHeight(int rowHeight) {
        this.rowHeight = rowHeight;
    }

    public void setFocusOutAllowed(boolean throughFront, boolean throughEnd) {
        focusOutFront = throughFront;
        focusOutEnd = throughEnd;
    }

    /**
     * 0 keeps the focused item in the middle; 1 scrolls only as far as the item needs.
     */
    void setFocusScrollStrategy(int focusScrollStrategy) {
        this.focusScrollStrategy = focusScrollStrategy;
    }

    public void setScrollBarLength(int scrollBarLength) {
        this.scrollBarLength = scrollBarLength;
    }

    public int getScrollOffsetX() {
        return scrollOffsetX;
    }

    public int getScrollOffsetY() {
        return scrollOffsetY;
    }

    /**
     * Top of the vertical bar: the scrolled share of the content mapped onto the free track.
     */
    public int getVerticalScrollBarPosition() {
        if (recyclerView == null) {
            return 0;
        }
        // Offset, range and extent come from the attached RecyclerView, which asks this manager's
        // compute methods for them.
        return barPosition(recyclerView.computeVerticalScrollOffset(),
                recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent(),
                getHeight());
    }

    public int getHorizontalScrollBarPosition() {
        if (recyclerView == null) {
            return 0;
        }
        return barPosition(recyclerView.computeHorizontalScrollOffset(),
                recyclerView.computeHorizontalScrollRange() - recyclerView.computeHorizontalScrollExtent(),
                getWidth());
    }

    /**
     * Example: track 1000, bar 100, maxOffset 2000 and offset 500 give 900 * 500 / 2000 = 225. The
     * long cast keeps the product within range on long content, and min keeps an overscroll from
     * pushing the bar past its end.
     */
    private int barPosition(int offset, int maxOffset, int track) {
        // Content that fits (range not above extent) keeps the bar at the start and avoids
        // dividing by 0.
        if (maxOffset <= 0) {
            return 0;
        }
        return (int) ((long) (track - scrollBarLength) * Math.min(offset, maxOffset) / maxOffset);
    }

    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        onFocusChangeListener = listener;
    }

    public void setOnPositionListener(OnPositionListener listener) {
        onPositionListener = listener;
    }

    public void setOnLayoutFinishedListener(OnLayoutFinishedListener listener) {
        onLayoutFinishedListener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        recyclerView = null;
    }

    @Override
    public void addView(View child) {
        // The size is set before super.addView, so it is in place when the child is next measured.
        applyRowHeight(child);
        super.addView(child);
    }

    @Override
    public void addView(View child, int index) {
        applyRowHeight(child);
        super.addView(child, index);
    }

    private void applyRowHeight(View child) {
        if (rowHeight <= 0) {
            return;
        }
        // Horizontal grids fix the height of every child and vertical grids the width, i.e. the
        // size across the scrolling direction.
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        if (getOrientation() == HORIZONTAL) {
            lp.height = rowHeight;
        } else {
            lp.width = rowHeight;
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        scrollOffsetX += scrolled;
        return scrolled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        scrollOffsetY += scrolled;
        return scrolled;
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        // Called after every completed layout pass, not only the first one.
        if (onLayoutFinishedListener != null) {
            onLayoutFinishedListener.onLayoutFinished();
        }
    }

    @Override
    public boolean onRequestChildFocus(RecyclerView parent, RecyclerView.State state, View child, View focused) {
        View old = focusedChild;
        focusedChild = child;
        // The focus listener fires only when the child changes; the position listener below fires
        // on every request, even a repeat for the same child.
        if (old != child && onFocusChangeListener != null) {
            onFocusChangeListener.onFocusChange(parent, old, child);
        }
        if (onPositionListener != null) {
            onPositionListener.onPositionChanged(getPosition(child), getItemCount());
        }
        return super.onRequestChildFocus(parent, state, child, focused);
    }

    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect,
                                                 boolean immediate, boolean focusedChildVisible) {
        // Any strategy other than 0 falls back to the parent's scroll-into-view behaviour.
        if (focusScrollStrategy != 0) {
            return super.requestChildRectangleOnScreen(parent, child, rect, immediate, focusedChildVisible);
        }
        // Centre the child along the scrolling direction.
        int dx = 0;
        int dy = 0;
        if (getOrientation() == HORIZONTAL) {
            // Example in a horizontal grid 1200 wide: a child at left 900 with width 200 has its
            // centre at 1000, so dx = 1000 - 600 = 400 and the list scrolls right by 400.
            dx = (child.getLeft() + child.getWidth() / 2) - getWidth() / 2;
        } else {
            dy = (child.getTop() + child.getHeight() / 2) - getHeight() / 2;
        }
        // Already centred: returning false reports that no scroll was made.
        if (dx == 0 && dy == 0) {
            return false;
        }
        // immediate jumps at once; otherwise the scroll is animated.
        if (immediate) {
            parent.scrollBy(dx, dy);
        } else {
            parent.smoothScrollBy(dx, dy);
        }
        return true;
    }

    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        // A focused view outside this list's items gives null, leaving the search to the
        // framework.
        View child = findContainingItemView(focused);
        if (child == null) {
            return null;
        }
        int position = getPosition(child);
        boolean horizontal = getOrientation() == HORIZONTAL;
        // Only moves along the scrolling direction are checked; moves across it always continue.
        int backward = horizontal ? View.FOCUS_LEFT : View.FOCUS_UP;
        int forward = horizontal ? View.FOCUS_RIGHT : View.FOCUS_DOWN;
        // Leaving the first or last line along the scrolling direction keeps focus unless allowed.
        if (direction == backward && !focusOutFront && position < getSpanCount()) {
            // Returning the focused view itself keeps focus in place; null lets the normal search
            // go on. The check on position assumes each item takes one span.
            return focused;
        }
        if (direction == forward && !focusOutEnd && position >= lastLineStart()) {
            return focused;
        }
        return null;
    }

    private int lastLineStart() {
        int count = getItemCount();
        int span = getSpanCount();
        // Example: 10 items, 3 per line: (10 - 1) / 3 * 3 = 9, so only position 9 is in the last
        // line. With 9 items it gives 6, covering positions 6 to 8. An empty list gives 0.
        return count == 0 ? 0 : (count - 1) / span * span;
    }

    public interface OnFocusChangeListener {
        void onFocusChange(RecyclerView parent, View oldFocusChild, View newFocusChild);
    }

    public interface OnPositionListener {
        void onPositionChanged(int position, int total);
    }

    public interface OnLayoutFinishedListener {
        void onLayoutFinished();
    }
}
