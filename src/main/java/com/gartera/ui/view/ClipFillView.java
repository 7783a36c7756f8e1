/*
 * Paints a white circle at the view's centre whose radius follows an animated fraction from 0 to
 * 1. startClipFill runs an ease-in-out ValueAnimator whose updates store the fraction and redraw,
 * and whose end is passed on to the listener. Restarting or detaching removes the animator's
 * listeners before cancelling it, so a cut-short run never reports an end.
 */
package com.gartera.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * Splash effect: a fill that grows from the centre until it covers the view. When it has covered
 * the view the listener hears onSplashDismissed.
 */
public class ClipFillView extends View {

    /**
     * Length of one fill in milliseconds.
     */
    private static final long FILL_DURATION = 1500;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Share of the full radius, 0 to 1, written by the animator and read by onDraw.
     */
    private float fraction;
    private ValueAnimator animator;
    private OnClipFillListener listener;

    public ClipFillView(Context context) {
        this(context, null);
    }

    public ClipFillView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint.setColor(Color.WHITE);
        fillPaint.setStyle(Paint.Style.FILL);
    }

    public void setOnClipFillListener(OnClipFillListener listener) {
        this.listener = listener;
    }

    /**
     * Starts the fill from nothing; a fill already running starts over.
     */
    public void startClipFill() {
        if (animator != null) {
            // Listeners go first because cancel also fires onAnimationEnd, which would otherwise
            // tell the listener the splash was done.
            animator.removeAllListeners();
            animator.cancel();
        }
        // Reset so a draw before the first update shows no fill instead of the last run's circle.
        fraction = 0;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(FILL_DURATION);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onSplashDismissed();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For a 1920x1080 view the centre is (960, 540), so the full radius is about 1101px, and
        // at fraction 0.5 it is about 551px.
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius at fraction 1 reaches the corners.
        float radius = (float) Math.hypot(cx, cy) * fraction;
        canvas.save();
        // The circle can be wider than the view; clipping keeps the drawing inside its bounds.
        canvas.clipRect(0, 0, getWidth(), getHeight());
        canvas.drawCircle(cx, cy, radius, fillPaint);
        canvas.restore();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Same order as in startClipFill, so detaching ends the fill silently; a later
        // startClipFill builds a new animator.
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
        super.onDetachedFromWindow();
    }

    public interface OnClipFillListener {
        void onSplashDismissed();
    }
}
