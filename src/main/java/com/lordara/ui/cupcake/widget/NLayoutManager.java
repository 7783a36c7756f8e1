/*
 * Extends the support GridLayoutManager with three behaviours. It adds gaps through an item
 * decoration it owns, attaching it when the manager joins a window and removing it when the
 * manager leaves. It also remembers the position of the child that last took focus, which is used
 * to hand focus back in requestFocusInDescendants and to measure the scroll still owed in
 * getPendingScrollOffset. Finally, it remaps the drawing order so the focused child is drawn last;
 * a provider can switch that remapping off.
 */
package com.lordara.ui.cupcake.widget;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Grid layout manager of NRecyclerView: gaps between items, focus restored to the last focused
 * item, and the focused item drawn above its neighbours (so a zoomed item is not covered).
 */
public class NLayoutManager extends GridLayoutManager {

    /**
     * Optional; when it is set and reports drawing order disabled, getChildDrawingOrder keeps the
     * natural order. A null provider counts as enabled.
     */
    private ChildDrawingOrderProvider drawingOrderProvider;
    private int rowGap;
    private int columnGap;
    /**
     * Adapter position of the direct child that last took focus, set in onRequestChildFocus;
     * NO_POSITION until any child has been focused.
     */
    private int lastFocusedPosition = RecyclerView.NO_POSITION;
    /**
     * A single Point reused by every getPendingScrollOffset call, so callers must copy the values
     * before calling again.
     */
    private final Point pendingScrollOffset = new Point();
    private final RecyclerView.ItemDecoration gapDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Each item gets the gap on its right and bottom only, so the last column and the last
            // row also carry a trailing gap.
            outRect.set(0, 0, columnGap, rowGap);
        }
    };

    public NLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public NLayoutManager(Context context, int spanCount, int orientation) {
        super(context, spanCount, orientation, false);
    }

    public void setDrawingOrderProvider(ChildDrawingOrderProvider provider) {
        drawingOrderProvider = provider;
    }

    /**
     * Space in px below each item (row) and to its right (col).
     */
    public void setItemGap(int row, int col) {
        rowGap = row;
        columnGap = col;
        // Asks for a new layout pass so the new gap sizes are laid out.
        requestLayout();
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // Removing the decoration first keeps it from being added twice when this manager is
        // attached again to the same view.
        view.removeItemDecoration(gapDecoration);
        view.addItemDecoration(gapDecoration);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        // The decoration belongs to this manager and leaves with it, so a layout manager set on
        // the view later gets no gaps from it.
        view.removeItemDecoration(gapDecoration);
        super.onDetachedFromWindow(view, recycler);
    }

    /**
     * Gives focus back to the item focused last, else to the first item shown that takes it.
     */
    public boolean requestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        // findViewByPosition gives null when that item is not laid out (for example, scrolled
        // away), which falls through to the scan below.
        View last = lastFocusedPosition == RecyclerView.NO_POSITION ? null : findViewByPosition(lastFocusedPosition);
        if (last != null && last.requestFocus(direction, previouslyFocusedRect)) {
            return true;
        }
        // Children are tried in child index order; the first one that accepts focus wins, and
        // false means none would take it.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != null && child.requestFocus(direction, previouslyFocusedRect)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onRequestChildFocus(RecyclerView parent, RecyclerView.State state, View child, View focused) {
        // child is the RecyclerView's direct child, so the recorded position is right even when
        // focus lands on a view nested inside the item.
        lastFocusedPosition = getPosition(child);
        return super.onRequestChildFocus(parent, state, child, focused);
    }

    /**
     * Draws the focused child last; the others keep their order.
     */
    public int getChildDrawingOrder(RecyclerView parent, int childCount, int i) {
        // Example with 5 children and child 1 focused: i=0 gives 0, i=1 gives 2, i=2 gives 3, i=3
        // gives 4, and i=4 gives 1. Child 1 is drawn last, and each later child moves up one slot.
        if (drawingOrderProvider != null && !drawingOrderProvider.isDrawingOrderEnabled()) {
            return i;
        }
        View focused = parent.getFocusedChild();
        // indexOfChild gives -1 if the focused view is not a child, and the natural order is then
        // kept.
        int focusedIndex = focused == null ? -1 : parent.indexOfChild(focused);
        if (focusedIndex < 0) {
            return i;
        }
        // The last drawing slot is given to the focused child.
        if (i == childCount - 1) {
            return focusedIndex;
        }
        return i >= focusedIndex ? i + 1 : i;
    }

    /**
     * The scroll still needed to bring the last focused item fully into view (0,0 when it is).
     */
    public Point getPendingScrollOffset() {
        pendingScrollOffset.set(0, 0);
        // Decorated bounds include the gap, so the trailing gap must also come into view.
        View child = lastFocusedPosition == RecyclerView.NO_POSITION ? null : findViewByPosition(lastFocusedPosition);
        if (child == null) {
            return pendingScrollOffset;
        }
        int left = getDecoratedLeft(child);
        int top = getDecoratedTop(child);
        int right = getDecoratedRight(child);
        int bottom = getDecoratedBottom(child);
        // Example: width 1000, padding 20 on each side, and an item decorated from 900 to 1060.
        // Its left is not under 20, so x = max(0, 1060 - 980) = 80, a scroll of 80 to the right.
        // An item starting at 10 instead gives x = 10 - 20 = -10.
        pendingScrollOffset.x = left < getPaddingLeft() ? left - getPaddingLeft()
                : Math.max(0, right - (getWidth() - getPaddingRight()));
        pendingScrollOffset.y = top < getPaddingTop() ? top - getPaddingTop()
                : Math.max(0, bottom - (getHeight() - getPaddingBottom()));
        return pendingScrollOffset;
    }
}
