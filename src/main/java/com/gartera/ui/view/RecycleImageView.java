/*
 * Overrides only onDetachedFromWindow; the three constructors pass straight to ImageView, so the
 * view works both from code and from layouts.
 */
package com.gartera.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Full-screen image view that lets go of its picture when it leaves the window, so a large splash
 * or ad bitmap is not held after the screen is gone.
 */
public class RecycleImageView extends ImageView {

    public RecycleImageView(Context context) {
        super(context);
    }

    public RecycleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecycleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Drawable drawable = getDrawable();
        if (drawable != null) {
            // Clearing the callback stops the drawable from calling back into this view, and
            // setImageDrawable(null) drops the view's reference, so a re-attached view stays blank
            // until an image is set again.
            drawable.setCallback(null);
            setImageDrawable(null);
        }
    }
}
