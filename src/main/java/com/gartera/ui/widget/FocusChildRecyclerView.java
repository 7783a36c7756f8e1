/*
 * RecyclerView that limits where D-pad focus can leave it. focusSearch first looks for a target
 * among its own descendants. Moving up from the top row with no target inside hands focus to the
 * view given to setNextFocus, while other rows keep focus; moving down past the last item also
 * keeps focus. Other directions, and the top row when no external view is set, use the default
 * search.
 */
package com.gartera.ui.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.View;

import com.lordara.ui.widget.recycle.ExpandableGridLayoutManager;
import com.lordara.ui.widget.recycle.FocusRecyclerView;
import com.lordara.ui.widget.recycle.GridLayoutManager;

public class FocusChildRecyclerView extends FocusRecyclerView {

    /**
     * Focus target for leaving the top upward; null makes that case fall through to the parent's
     * default search.
     */
    private View nextFocusView;

    public FocusChildRecyclerView(Context context) {
        super(context);
    }

    public FocusChildRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        View nextFocus = FocusFinder.getInstance().findNextFocus(this, focused, direction);
        switch (direction) {
            case View.FOCUS_UP:
                if (nextFocus == null) {
                    // Leaving the first row hands focus to the external view; other rows keep focus
                    int index = getChildAdapterPosition(focused);
                    RecyclerView.LayoutManager layoutManager = getLayoutManager();
                    if (layoutManager instanceof ExpandableGridLayoutManager) {
                        int groupIndex = ((ExpandableGridLayoutManager) layoutManager).getGroupIndex(index);
                        int childIndex = ((ExpandableGridLayoutManager) layoutManager).getChildIndex(index);
                        // For the expandable grid the top row is taken as the first five children
                        // of group 0, whatever the span count.
                        if (groupIndex == 0 && childIndex < 5) {
                            if (nextFocusView != null) {
                                return nextFocusView;
                            }
                            break;
                        }
                        return focused;
                    } else if (layoutManager instanceof GridLayoutManager) {
                        // Plain grid: adapter positions below the span count form the first row,
                        // so with 4 spans position 2 leaves and position 6 stays.
                        if (index < ((GridLayoutManager) layoutManager).getSpanCount()) {
                            if (nextFocusView != null) {
                                return nextFocusView;
                            }
                            break;
                        }
                        return focused;
                    } else {
                        // Any other layout manager lets every item leave upward.
                        if (nextFocusView != null) {
                            return nextFocusView;
                        }
                        break;
                    }
                }
                return nextFocus;
            case View.FOCUS_DOWN:
                if (nextFocus == null) {
                    return focused;
                }
                return nextFocus;
            default:
                break;
        }
        return super.focusSearch(focused, direction);
    }

    public void setNextFocus(View view) {
        nextFocusView = view;
    }
}
