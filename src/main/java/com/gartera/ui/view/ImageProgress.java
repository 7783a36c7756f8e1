/*
 * Turns the shown image with an endless linear RotateAnimation, one full turn per TURN_DURATION
 * milliseconds, between startProgress and stopProgress. The running flag keeps a second start from
 * resetting the angle, and it is cleared on stop and on detach so the view can be started again.
 */
package com.gartera.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.gartera.res.R;

/**
 * Loading spinner: an image turning around its centre while started. Without an image of its
 * own it shows progressbar_circle.
 */
public class ImageProgress extends ImageView {

    private static final long TURN_DURATION = 1000;

    private boolean running;

    public ImageProgress(Context context) {
        this(context, null);
    }

    public ImageProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after the superclass has applied any src given in the layout, so the default image
        // is used only when none was set.
        if (getDrawable() == null) {
            setImageResource(R.drawable.progressbar_circle);
        }
    }

    public void startProgress() {
        if (running) {
            return;
        }
        running = true;
        // Pivots at half the view's own width and height, which is its centre.
        RotateAnimation rotate = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(TURN_DURATION);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(Animation.INFINITE);
        startAnimation(rotate);
    }

    public void stopProgress() {
        running = false;
        clearAnimation();
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    protected void onDetachedFromWindow() {
        stopProgress();
        super.onDetachedFromWindow();
    }
}
