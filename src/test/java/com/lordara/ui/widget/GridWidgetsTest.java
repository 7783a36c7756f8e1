/*
 * Lays out three recycler-based grids in an activity and checks their geometry and focus handling.
 * HVGridView fills columns of two rows and reports focus positions. FocusChildRecyclerView hands
 * focus up from its first row to a given view. NRecyclerView spaces its items and draws the
 * focused one last. Every grid gets the same adapter of fixed 50 by 50 focusable cells, and show
 * hosts the view at 400 by 400 and runs the main looper so layout completes before any child is
 * read.
 */
package com.lordara.ui.widget;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartera.ui.widget.FocusChildRecyclerView;
import com.lordara.ui.cupcake.widget.NLayoutManager;
import com.lordara.ui.cupcake.widget.NRecyclerView;
import com.lordara.ui.widget.recycle.GridLayoutManager;
import com.lordara.ui.widget.v17.GridLayoutManager.OnPositionListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GridWidgetsTest {

    /** Fixed-size focusable cells labelled by position. */
    private static class CellAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int count;

        CellAdapter(int count) {
            this.count = count;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView cell = new TextView(parent.getContext());
            cell.setFocusable(true);
            // A fixed size makes child positions predictable, so rows and columns can be told
            // apart by their edges.
            cell.setLayoutParams(new RecyclerView.LayoutParams(50, 50));
            return new RecyclerView.ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText("cell " + position);
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }

    /**
     * Builds a fresh activity taken through setup to host the view; idling 100 ms lets the queued
     * layout pass run.
     */
    private static Activity show(View view) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        root.addView(view, new FrameLayout.LayoutParams(400, 400));
        activity.setContentView(root);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return activity;
    }

    @Test
    public void hvGridViewLaysRowsSidewaysAndReportsFocus() {
        // This activity only supplies a context; show hosts the grid in an activity of its own.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        HVGridView grid = new HVGridView(activity);
        grid.setNumRows(2);
        final List<Integer> positions = new ArrayList<>();
        grid.setOnPositionListener(new OnPositionListener() {
            @Override
            public void onPositionChanged(int position, int total) {
                positions.add(position);
            }
        });
        // The listener and adapter are set before layout so the first focus report is captured.
        grid.setAdapter(new CellAdapter(10));
        show(grid);

        // Two rows: items 0 and 1 share the first column, 2 starts the second.
        View first = grid.getChildAt(0);
        assertEquals(first.getLeft(), grid.getChildAt(1).getLeft());
        assertTrue(grid.getChildAt(2).getLeft() > first.getLeft());

        // Focusing the first cell reports position 0. Moving right must reach item 2 in the next
        // column and report it, which makes exactly two reports.
        first.requestFocus();
        grid.focusSearch(first, View.FOCUS_RIGHT).requestFocus();
        assertEquals(2, positions.size());
        assertEquals(2, (int) positions.get(1));
    }

    @Test
    public void focusChildRecyclerViewHandsUpFromTheFirstRowToItsNextFocus() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        TextView above = new TextView(activity);
        above.setFocusable(true);
        column.addView(above);
        FocusChildRecyclerView list = new FocusChildRecyclerView(activity);
        list.setLayoutManager(new GridLayoutManager(activity, 3));
        list.setAdapter(new CellAdapter(9));
        // This is the view that an upward move out of the first row must reach.
        list.setNextFocus(above);
        column.addView(list, new LinearLayout.LayoutParams(300, 300));
        show(column);

        // With three columns, child 1 is in the first row and child 4 sits directly below it.
        View firstRow = list.getChildAt(1);
        View secondRow = list.getChildAt(4);
        // Up from the first row leaves the list for the view above, while up from the second row
        // stays inside the list.
        assertSame(above, list.focusSearch(firstRow, View.FOCUS_UP));
        assertSame(firstRow, list.focusSearch(secondRow, View.FOCUS_UP));
        // Down from the last row stays in the list.
        View lastRow = list.getChildAt(7);
        // Child 7 is in the last of three rows; with nothing below, the search returns the same
        // cell.
        assertSame(lastRow, list.focusSearch(lastRow, View.FOCUS_DOWN));
    }

    @Test
    public void nRecyclerViewKeepsGapsAndDrawsTheFocusedItemLast() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        NRecyclerView list = new NRecyclerView(activity);
        list.setMyLayoutManager(new NLayoutManager(activity, 3));
        // The assertion below reads the first value as the vertical space between rows.
        list.setItemGap(10, 20);
        list.setAdapter(new CellAdapter(6));
        show(list);

        View first = list.getChildAt(0);
        View second = list.getChildAt(1);
        // Child 3 opens the second row of three columns.
        View below = list.getChildAt(3);
        assertTrue(second.getLeft() > first.getLeft());
        assertEquals(first.getBottom() + 10, below.getTop());

        // Focus given to the list lands on its first cell.
        assertTrue(list.requestFocus());
        assertTrue(first.hasFocus());
        View focused = list.getChildAt(4);
        focused.requestFocus();
        int count = list.getChildCount();
        // NRecyclerView hands the drawing order to its layout manager.
        assertEquals(4, ((NLayoutManager) list.getLayoutManager()).getChildDrawingOrder(list, count, count - 1));
        assertEquals(5, ((NLayoutManager) list.getLayoutManager()).getChildDrawingOrder(list, count, 4));
    }
}
