/*
 * A grid for remote-control navigation that scrolls in one orientation, horizontal by default, and
 * draws a thin scroll bar over its content while arrow keys move focus. Each focus change reported
 * by the layout manager marks the grid as scrolling and restarts two timers: one hides the bar
 * again, the other reports the end of scrolling to the listener. A key interceptor throttles rapid
 * arrow presses and records which arrow axis was used. draw() then shows only the bar for that
 * axis, at positions supplied by the layout manager.
 */
package com.lordara.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.lordara.ui.widget.v17.BaseGridView;
import com.lordara.ui.widget.v17.GridLayoutManager;

/**
 * 支持设置水平、垂直滚动条,支持水平、垂直双向滚动列表，只能设置行数不能设置列数
 */
@Deprecated
public class HVGridView extends BaseGridView {
    // 滚动条的宽度
    private int scrollBarWidth = 12;
    // 滚动条的长度
    private int scrollBarHeight = 90;
    // 滚动条的图片
    private Drawable scrollBar;
    // 是否需要显示垂直滚动条
    private boolean verticalScrollBarEnable;
    // 是否需要显示水平滚动条
    private boolean horizontalScrollBarEnable;
    // 是否正在滚动
    private boolean scrolling;
    // 是否是通过上下按键滚动
    private boolean keyScrolling;
    // 是否是通过左右按键滚动
    private boolean horizontalKeyScrolling;
    /**
     * Both runnables are single shared instances, so removeCallbacks can cancel the pending one
     * before it is posted again.
     */
    private HVGridView.ScrollHideRunnable scrollHideRunnable = new HVGridView.ScrollHideRunnable();
    private HVGridView.ScrollEndRunnable scrollEndRunnable = new HVGridView.ScrollEndRunnable();
    /**
     * Time of the last arrow key that was let through; dropped presses do not update it.
     */
    private long lastKeyTime;
    HVGridView.ScrollStateListener scrollStateListener;

    public void setOrientation(int orientation) {
        if (orientation != RecyclerView.VERTICAL && orientation != RecyclerView.HORIZONTAL) {
            throw new IllegalArgumentException("Invalid orientation");
        }
        layoutManager.setOrientation(orientation);
    }

    /**
     * Only 0 and 1 are accepted; any other value throws before it reaches setFocusScrollStrategy.
     */
    public void setScrollStrategy(int scrollStrategy) {
        if (scrollStrategy != 0 && scrollStrategy != 1) {
            throw new IllegalArgumentException("Invalid scrollStrategy");
        }
        this.setFocusScrollStrategy(scrollStrategy);
    }

    public void setNumRows(int numRows) {
        layoutManager.setNumRows(numRows);
        this.requestLayout();
    }

    public void setRowHeight(int rowHeight) {
        layoutManager.setRowHeight(rowHeight);
        this.requestLayout();
    }

    public void setOnPositionListener(GridLayoutManager.OnPositionListener counterListener) {
        layoutManager.setOnPositionListener(counterListener);
    }

    public void setHVScrollStateChangeListener(HVGridView.ScrollStateListener scrollStateChangeListener) {
        this.scrollStateListener = scrollStateChangeListener;
    }

    public void setOnLayoutFinishedListener(GridLayoutManager.OnLayoutFinishedListener finishLayoutListener) {
        layoutManager.setOnLayoutFinishedListener(finishLayoutListener);
    }

    /**
     * 获取当前水平偏移量
     */
    public int getGridScrollOffsetX() {
        return layoutManager.getScrollOffsetX();
    }

    /**
     * 获取当前垂直偏移量
     */
    public int getGridScrollOffsetY() {
        return layoutManager.getScrollOffsetY();
    }

    public HVGridView(Context context) {
        this(context, null);
    }

    public HVGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Orientation is set to horizontal before initView, so the grid scrolls horizontally unless
     * setOrientation is called afterwards.
     */
    public HVGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        this.initView(context, attrs);
    }

    protected void initView(Context context, AttributeSet attrs) {
        this.initAttributes(context, attrs);
        this.setNumRows(1);
        layoutManager.setFocusOutAllowed(true, true);
        this.setFocusable(true);
        // Without this the view's own draw() would be skipped and the scroll bar painted there
        // would never appear over the children.
        this.setWillNotDraw(false);
        // The default bar is a white rounded rectangle 12 px thick and 90 px long, taken from the
        // field defaults; setScrollBar replaces it.
        this.scrollBar = new GradientDrawable();
        ((GradientDrawable) this.scrollBar).setColor(Color.WHITE);
        ((GradientDrawable) this.scrollBar).setCornerRadius(5.0F);
        // The layout manager is given the bar length, and the positions it returns are used as the
        // bar's start in draw(); this value is kept in step with scrollBarHeight here and in
        // setScrollBar.
        layoutManager.setScrollBarLength(this.scrollBarHeight);
        this.setHasFixedSize(true);
        this.layoutManager.setOnFocusChangeListener(new HVGridView.FocusChangeListener());
        this.setOnKeyInterceptListener(new HVGridView.KeyInterceptor());
    }

    /**
     * 设置是否显示垂直滚动条
     *
     * @param verticalScrollBarEnable 是否显示滚动条
     */
    public void setVerticalScrollBarEnable(boolean verticalScrollBarEnable) {
        this.verticalScrollBarEnable = verticalScrollBarEnable;
    }

    /**
     * 设置是否显示水平滚动条
     *
     * @param horizontalScrollBarEnable 是否显示滚动条
     */
    public void setHorizontalScrollBarEnable(boolean horizontalScrollBarEnable) {
        this.horizontalScrollBarEnable = horizontalScrollBarEnable;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The vertical bar hugs the right edge: x runs from getWidth() - scrollBarWidth to
        // getWidth(). For example, a width of 1280 with the default sizes gives x 1268..1280, and
        // the bar runs 90 px down from the reported position.
        if (this.verticalScrollBarEnable && this.scrolling && this.keyScrolling) {
            this.scrollBar.setBounds(this.getWidth() - this.scrollBarWidth, layoutManager.getVerticalScrollBarPosition(), this.getWidth(), layoutManager.getVerticalScrollBarPosition() + this.scrollBarHeight);
            this.scrollBar.draw(canvas);
        }
        // The horizontal bar reuses the same drawable along the bottom edge, with scrollBarHeight
        // as its length in x and scrollBarWidth as its thickness in y.
        if (this.horizontalScrollBarEnable && this.scrolling && this.horizontalKeyScrolling) {
            this.scrollBar.setBounds(layoutManager.getHorizontalScrollBarPosition(), this.getHeight() - this.scrollBarWidth, layoutManager.getHorizontalScrollBarPosition() + this.scrollBarHeight, this.getHeight());
            this.scrollBar.draw(canvas);
        }
    }

    /**
     * 设置滚动条
     *
     * @param drawable 滚动条图片
     */
    public void setScrollBar(Drawable drawable) {
        // The bar size comes from the drawable's intrinsic size: intrinsic width is the thickness
        // and intrinsic height the length, and the length is also passed to the layout manager.
        this.scrollBar = drawable;
        this.scrollBarWidth = drawable.getIntrinsicWidth();
        this.scrollBarHeight = drawable.getIntrinsicHeight();
        layoutManager.setScrollBarLength(drawable.getIntrinsicHeight());
        this.invalidate();
    }

    private class ScrollEndRunnable implements Runnable {
        private ScrollEndRunnable() {
        }

        @Override
        public void run() {
            // Posted 150 ms after each focus change, and each new change cancels it first. During
            // a run of quick moves the listener therefore hears the end once, 150 ms after the
            // last move.
            if (HVGridView.this.scrollStateListener != null) {
                HVGridView.this.scrollStateListener.onScrollEnd();
            }

        }
    }

    private class ScrollHideRunnable implements Runnable {
        private ScrollHideRunnable() {
        }

        @Override
        public void run() {
            // Runs 800 ms after the last focus change; clearing the flag and redrawing removes the
            // bar.
            HVGridView.this.scrolling = false;
            HVGridView.this.invalidate();
        }
    }

    private class FocusChangeListener implements GridLayoutManager.OnFocusChangeListener {
        private FocusChangeListener() {
        }

        @Override
        public void onFocusChange(RecyclerView parent, View oldFocusChild, View newFocusChild) {
            // Every focus change calls onScrollStart, not only the first of a run, so a listener
            // can get several starts before a single end.
            HVGridView.this.scrolling = true;
            if (HVGridView.this.scrollStateListener != null) {
                HVGridView.this.scrollStateListener.onScrollStart();
            }

            HVGridView.this.removeCallbacks(HVGridView.this.scrollHideRunnable);
            HVGridView.this.postDelayed(HVGridView.this.scrollHideRunnable, 800L);
            HVGridView.this.removeCallbacks(HVGridView.this.scrollEndRunnable);
            HVGridView.this.postDelayed(HVGridView.this.scrollEndRunnable, 150L);
        }
    }

    private class KeyInterceptor implements BaseGridView.OnKeyInterceptListener {
        private KeyInterceptor() {
        }

        @Override
        public boolean onInterceptKeyEvent(KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                int keyCode = event.getKeyCode();
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    long time = System.currentTimeMillis();
                    // Arrow presses closer than 100 ms to the last accepted one are consumed and
                    // dropped. Example: with presses at 0, 60 and 120 ms, the one at 60 is dropped
                    // because 60 < 100. The one at 120 passes, since it is compared with 0.
                    if (time - HVGridView.this.lastKeyTime < 100L) {
                        return true;
                    }

                    HVGridView.this.lastKeyTime = time;
                }

                // Each bar has its own flag: left/right shows the horizontal bar, up/down the
                // vertical one. A non-arrow key clears both.
                if (HVGridView.this.horizontalScrollBarEnable) {
                    HVGridView.this.horizontalKeyScrolling = keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT;
                }
                if (HVGridView.this.verticalScrollBarEnable) {
                    HVGridView.this.keyScrolling = keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN;
                }
            }
            // Returning false lets the grid handle every key not dropped above; only key-down
            // events update the axis flags.
            return false;
        }
    }

    /**
     * 水平垂直滚动状态监听器
     */
    public interface ScrollStateListener {

        void onScrollStart();

        void onScrollEnd();
    }
}
