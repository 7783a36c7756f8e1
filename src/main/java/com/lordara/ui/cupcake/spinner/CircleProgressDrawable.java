/*
 * A spinner drawable that rotates a wrapped drawable, by default the progressbar_circle resource,
 * around a pivot in fixed angle steps. Each frame is this Runnable scheduled through the drawable
 * callback: run advances the angle, invalidates and schedules the next frame after the delay.
 * start, stop and setVisible begin or cancel that loop. Size, padding, alpha, color filter,
 * opacity and state come from the wrapped drawable, and ProgressState keeps the shareable settings
 * so copies get the same pivot, delay and steps.
 */
package com.lordara.ui.cupcake.spinner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import com.lordara.ui.UiResource;

public class CircleProgressDrawable extends Drawable implements Animatable, Drawable.Callback, Runnable {

    /**
     * Set by start and cleared by stop; run does not check it, so frames scheduled by setVisible
     * also continue until unscheduled.
     */
    private boolean running;
    private boolean mutated;

    private ProgressState state;

    /**
     * Current rotation in degrees; step is 360 / steps, which is 12 with the default 30 steps.
     */
    private float angle;
    private float step;
    /**
     * 0 turns by increasing angle; any other value turns the other way.
     */
    private int direction = 0;

    public CircleProgressDrawable(Context context, Drawable backgroundDrawable) {
        state = new ProgressState();
        // The resource fallback applies only when no drawable is passed and a context is
        // available.
        if (backgroundDrawable == null && context != null) {
            backgroundDrawable = context.getResources().getDrawable(UiResource.Drawable.progressbar_circle);
        }
        state.drawable = backgroundDrawable;
        computeStep();
    }

    private void computeStep() {
        final ProgressState state = this.state;
        step = 360f / state.steps;
        final Drawable drawable = state.drawable;
        if (drawable != null) {
            drawable.setFilterBitmap(true);
            if (drawable instanceof BitmapDrawable) {
                BitmapDrawable bitmap = (BitmapDrawable) drawable;
                bitmap.setAntiAlias(true);
            }
        }
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    @Override
    public void draw(Canvas canvas) {
        // restoreToCount undoes the rotation so it does not affect later drawing on the same
        // canvas.
        int saveCount = canvas.save();
        final ProgressState state = this.state;
        final Drawable backgroundDrawable = state.drawable;
        Rect bounds = backgroundDrawable.getBounds();
        int width = bounds.right - bounds.left;
        int height = bounds.bottom - bounds.top;
        // Pivot fractions apply to the wrapped drawable's bounds; for example, bounds
        // (10,10,110,110) with the default 0.5 give a pivot of (60,60).
        final float pivotX = state.pivotX * width;
        final float pivotY = state.pivotY * height;
        canvas.rotate(angle, pivotX + bounds.left, pivotY + bounds.top);
        backgroundDrawable.draw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public void start() {
        if (!running) {
            running = true;
            scheduleNextFrame();
        }
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(this);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    private void scheduleNextFrame() {
        // Removing any pending frame first keeps a single frame queued.
        unscheduleSelf(this);
        scheduleSelf(this, SystemClock.uptimeMillis() + state.delay);
    }

    @Override
    public void run() {
        // Forward with 30 steps: 0, 12, ... 348, then 360 > 348 resets to 0, giving 30 frames a
        // turn, or 600 ms at the default 20 ms delay. Reverse: 0 becomes -12 < 12 and so 360, then
        // 348 down to 12, after which 0 < 12 resets it to 360.
        if (direction == 0) {
            angle += step;
            if (angle > 360 - step) {
                angle = 0;
            }
        } else {
            angle -= step;
            if (angle < 0 + step) {
                angle = 360;
            }
        }
        invalidateSelf();
        scheduleNextFrame();
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        // Becoming visible again, or a restart, resets the angle and schedules a frame; hiding
        // cancels the pending frame.
        state.drawable.setVisible(visible, restart);
        boolean changed = super.setVisible(visible, restart);
        if (visible) {
            if (changed || restart) {
                angle = 0;
                scheduleNextFrame();
            }
        } else {
            unscheduleSelf(this);
        }
        return changed;
    }

    @Override
    public int getChangingConfigurations() {
        return super.getChangingConfigurations()
                | state.changingConfigs | state.drawable.getChangingConfigurations();
    }

    @Override
    public void setAlpha(int alpha) {
        state.drawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        state.drawable.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return state.drawable.getOpacity();
    }

    /**
     * Requests are passed on naming this drawable instead of who, so the host sees only the
     * wrapper.
     */
    @Override
    public void invalidateDrawable(Drawable who) {
        final Callback callback = getCallback();
        if (callback != null) {
            callback.invalidateDrawable(this);
        }
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        final Callback callback = getCallback();
        if (callback != null) {
            callback.scheduleDrawable(this, what, when);
        }
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        final Callback callback = getCallback();
        if (callback != null) {
            callback.unscheduleDrawable(this, what);
        }
    }

    @Override
    public boolean getPadding(Rect padding) {
        return state.drawable.getPadding(padding);
    }

    @Override
    public boolean isStateful() {
        return state.drawable.isStateful();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        state.drawable.setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    @Override
    public int getIntrinsicWidth() {
        return state.drawable.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return state.drawable.getIntrinsicHeight();
    }

    @Override
    public ConstantState getConstantState() {
        if (state.isConstantStateAvailable()) {
            state.changingConfigs = getChangingConfigurations();
            return state;
        }
        return null;
    }

    /**
     * Keeps step in line with steps; for example, 60 steps give 6 degrees per frame.
     */
    public void setSteps(int steps) {
        state.steps = steps;
        step = 360f / state.steps;
    }

    public void setDelay(int delay) {
        state.delay = delay;
    }

    @Override
    public Drawable mutate() {
        // The wrapped drawable is mutated only once, and only when the base mutate returns this
        // drawable.
        if (!mutated && super.mutate() == this) {
            state.drawable.mutate();
            mutated = true;
        }
        return this;
    }

    private static final class ProgressState extends ConstantState {
        int changingConfigs;
        Drawable drawable;
        float pivotX = 0.5f;
        float pivotY = 0.5f;
        int delay = 20;
        int steps = 30;

        private boolean checked;
        private boolean hasConstantState;

        @Override
        public Drawable newDrawable() {
            // A new drawable over a copy of the wrapped one, with the same pivot, delay and steps.
            CircleProgressDrawable copy = new CircleProgressDrawable(null, drawable.getConstantState().newDrawable());
            copy.state.pivotX = pivotX;
            copy.state.pivotY = pivotY;
            copy.state.delay = delay;
            // setSteps is used so the copy's step is recomputed along with steps.
            copy.setSteps(steps);
            return copy;
        }

        @Override
        public int getChangingConfigurations() {
            return changingConfigs;
        }

        public boolean isConstantStateAvailable() {
            // Whether the wrapped drawable has a constant state is checked once and then cached.
            if (!checked) {
                hasConstantState = drawable.getConstantState() != null;
                checked = true;
            }
            return hasConstantState;
        }
    }

}
