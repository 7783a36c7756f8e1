/*
 * Gesture surface for LivePhoneActivity that consumes every touch. When the activity reports full
 * screen, it passes events to its own DragController, which calls back into this class. Taps
 * toggle the activity's controls, and horizontal swipes open the channel dialog or the number
 * popup. Vertical swipes become FlaggedCount events for BrightnessVolumeView: the right side
 * drives volume and the left side brightness.
 */
package com.gartera.mould.phone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.gartera.mould.phone.activity.LivePhoneActivity;
import com.gartera.mould.phone.model.FlaggedCount;
import com.gartera.mould.phone.helper.DragController;
import com.zalnotix.tvlayout.TvFrameLayout;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

public class DragLayout extends TvFrameLayout implements DragController.DragListener {
    private DragController dragController = new DragController();
    private boolean canHorizontal = true;
    /**
     * Held weakly, so this view does not keep the activity reachable on its own.
     */
    private WeakReference<LivePhoneActivity> activityRef;


    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragController.setListener(this);
    }

    public DragLayout(Context context) {
        this(context, null);
    }

    /**
     * Until this is called, activityRef is null, so touches are consumed but trigger nothing.
     */
    public void setLiveTvActivityWeakReference(LivePhoneActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public void setCanHorizontal(boolean canHorizontal) {
        this.canHorizontal = canHorizontal;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Gestures reach the controller only in full screen. Returning true consumes
        // DOWN, which is what makes MOVE and UP keep arriving.
        if (activityRef != null && activityRef.get().isFullScreen()) {
            dragController.onTouch(event);
        }
        return true;
    }

    @Override
    public void onVerticalSwipeEnd(boolean rightSide, boolean down)
    {

    }

    @Override
    public void onHorizontalSwipe(boolean toRight)
    {
        // Horizontal swipes are ignored while the controls are locked (isControlLocked reports
        // the lock) or while horizontal swipes are turned off through setCanHorizontal.
        if (activityRef != null && canHorizontal && !activityRef.get().isControlLocked()) {
            if (toRight) {
                activityRef.get().showChannelDialog();
            } else {
                activityRef.get().showNumberSelectPopup();
            }
        }
    }

    @Override
    public void onVerticalSwipe(boolean rightSide, int moved) {
        // Unlike horizontal swipes, canHorizontal doesn't apply here; only the control lock
        // blocks. moved is the vertical distance since the press and is negative when dragging up.
        if (activityRef != null && !activityRef.get().isControlLocked()) {
            if (rightSide) {
                EventBus.getDefault().post(new FlaggedCount(true, moved));
            } else {
                EventBus.getDefault().post(new FlaggedCount(false, moved));
            }
        }
    }

    @Override
    public void onTap() {
        Log.i("testvod", "---DragLayout------onTouch --");
        // The tap toggle does not check the control lock.
        if (activityRef != null) {
            activityRef.get().toggleControlView();
        }
    }

    @Override
    public void onLeftTap(int x, int y) {
    }

    @Override
    public void onRightTap(int x, int y) {

    }
}
