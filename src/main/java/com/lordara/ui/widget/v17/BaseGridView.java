/*
 * RecyclerView that creates and owns a v17 GridLayoutManager in its constructor, so the
 * layoutManager field stays the same for the view's whole life. Key events go first to an optional
 * intercept listener and only then to the normal dispatch that moves focus. Subclasses call
 * initAttributes to apply android:orientation, and the focus scroll strategy is forwarded to the
 * manager.
 */
package com.lordara.ui.widget.v17;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;

/**
 * RecyclerView laid out by the v17 GridLayoutManager, with a key hook ahead of focus handling.
 */
public class BaseGridView extends RecyclerView {

    /**
     * A single-attribute array, so index 0 of the TypedArray is android:orientation.
     */
    private static final int[] ATTRS = {android.R.attr.orientation};

    protected final GridLayoutManager layoutManager;
    private OnKeyInterceptListener onKeyInterceptListener;

    public BaseGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        layoutManager = new GridLayoutManager(context);
        setLayoutManager(layoutManager);
        // Children are offered focus before the grid itself.
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        // No item animator, so adapter changes show at once without animation.
        setItemAnimator(null);
    }

    /**
     * Applies android:orientation from the layout, when it is given.
     */
    protected void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        // hasValue keeps the manager's vertical default when the layout omits the attribute; in
        // that case the VERTICAL fallback is never reached.
        if (a.hasValue(0)) {
            layoutManager.setOrientation(a.getInt(0, RecyclerView.VERTICAL));
        }
        // The TypedArray is recycled once read, as obtainStyledAttributes requires.
        a.recycle();
    }

    /**
     * 0 keeps the focused item in the middle; 1 scrolls only as far as the item needs.
     */
    public void setFocusScrollStrategy(int scrollStrategy) {
        layoutManager.setFocusScrollStrategy(scrollStrategy);
    }

    public void setOnKeyInterceptListener(OnKeyInterceptListener listener) {
        onKeyInterceptListener = listener;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A listener that returns true consumes the event, so neither the children nor the focus
        // search see it.
        if (onKeyInterceptListener != null && onKeyInterceptListener.onInterceptKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public interface OnKeyInterceptListener {
        boolean onInterceptKeyEvent(KeyEvent event);
    }
}
