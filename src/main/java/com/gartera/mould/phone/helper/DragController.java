/*
 * Turns raw touch events into tap and swipe callbacks on a single DragListener. onTouch posts a
 * TouchDownEvent on the event bus at each press and records the press point. Later MOVE and UP
 * events are measured against that point, so a press must come first for the deltas to mean
 * anything. Left and right are decided by splitting the screen at half of
 * TvLayoutConfig.screenWidth.
 */
package com.gartera.mould.phone.helper;

import android.view.MotionEvent;

import com.gartera.mould.phone.event.TouchDownEvent;
import com.zalnotix.tvlayout.TvLayoutConfig;

import de.greenrobot.event.EventBus;

public class DragController {
    /**
     * Press position from the last ACTION_DOWN; it stays fixed for the rest of the gesture.
     */
    int downX;
    int downY;
    int upX;
    int upY;
    private DragListener listener;

    public boolean onTouch(MotionEvent event) {
        // Without a listener every event is ignored, including the TouchDownEvent post.
        if (listener == null) return false;

        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            EventBus.getDefault().post(new TouchDownEvent());
            downX = (int) event.getX();
            downY = (int) event.getY();
        } else if (MotionEvent.ACTION_UP == action) {
            upX = (int) event.getX();
            upY = (int) event.getY();
            int dx = upX - downX;
            int dy = upY - downY;
            // movements of at most 20 pixels on both axes count as a tap
            if (Math.abs(dx) > 20 || Math.abs(dy) > 20) {
                // A tie, where |dx| equals |dy|, counts as horizontal. Example: a press at
                // (100,500) and a release at (130,300) give dx 30 and dy -200, so this is a
                // vertical swipe with down false.
                if (Math.abs(dx) < Math.abs(dy)) {
                    listener.onVerticalSwipeEnd(upX > TvLayoutConfig.screenWidth / 2, dy > 0);
                } else {
                    listener.onHorizontalSwipe(dx > 0);
                }
            } else {
                listener.onTap();
                if (upX < TvLayoutConfig.screenWidth / 2) {
                    listener.onLeftTap(upX, upY);
                } else {
                    listener.onRightTap(upX, upY);
                }
            }
        } else if (MotionEvent.ACTION_MOVE == action) {
            // dy is measured from the press, not from the previous MOVE, so listeners get the
            // whole drag on each call. Horizontal-dominant moves report nothing until UP.
            upX = (int) event.getX();
            upY = (int) event.getY();
            int dx = upX - downX;
            int dy = upY - downY;
            if (Math.abs(dx) > 20 || Math.abs(dy) > 20) {
                if (Math.abs(dx) < Math.abs(dy)) {
                    listener.onVerticalSwipe(upX > TvLayoutConfig.screenWidth / 2, dy);
                }
            } else {
                // Small moves fire the side-tap callbacks on every MOVE event, without onTap.
                if (upX < TvLayoutConfig.screenWidth / 2) {
                    listener.onLeftTap(upX, upY);
                } else {
                    listener.onRightTap(upX, upY);
                }
            }
        }
        // Always false, so whether the event is consumed is left to the caller.
        return false;
    }

    public void setListener(DragListener listener) {
        this.listener = listener;
    }

    public interface DragListener {
        void onTap();

        void onLeftTap(int x, int y);

        void onHorizontalSwipe(boolean toRight);

        void onVerticalSwipe(boolean rightSide, int moved);

        void onVerticalSwipeEnd(boolean rightSide, boolean down);

        void onRightTap(int x, int y);
    }
}
