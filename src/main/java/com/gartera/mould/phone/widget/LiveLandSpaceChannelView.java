/*
 * Landscape channel list built on BaseLiveChannelView with its own layout, plus an idle timeout.
 * Attaching and every dispatched touch restart a 10-second countdown on a main-looper Handler, and
 * when it runs out the view calls its no-control listener once. LandSpaceChannelPopupWindow is one
 * such listener and dismisses itself.
 */
package com.gartera.mould.phone.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.gartera.listener.OnRefreshListener;
import com.gartera.mould.phone.ResourceIds;

/**
 * 电视频道（横屏）
 */
public class LiveLandSpaceChannelView extends BaseLiveChannelView implements Runnable {

    private Handler handler; // Handler事件
    private OnRefreshListener noControlListener; // 不操作 监听事件

    public LiveLandSpaceChannelView(Context context) {
        this(context, null);
    }

    public LiveLandSpaceChannelView(Context context, AttributeSet attrs) {
        super(context, attrs, ResourceIds.layout.live_phone_channel_view);
    }

    @Override
    protected void initViews(Context context, int layoutId) {
        super.initViews(context, layoutId);
    }

    /**
     * 设置不操作监听器
     * @param noControlListener 不操作监听器
     */
    public void setNoControlListener(OnRefreshListener noControlListener) {
        this.noControlListener = noControlListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        //开始不操作计时
        resetIdleTimer();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * 重置不操作计时，10秒无操作后回调监听器
     */
    public void resetIdleTimer() {
        // The Handler is made on first use, so the timer works whether the first call comes from
        // attach or a touch; removeCallbacksAndMessages(null) clears everything on it, leaving a
        // single pending run 10000 ms from now.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(this, 10000);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Counted before children handle the event, so touches on any child row or list also
        // restart the countdown.
        resetIdleTimer();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void run() {
        // With no listener set nothing is called; with one, the listener runs and anything still
        // queued on the Handler is dropped.
        if (noControlListener != null) {
            noControlListener.onRefresh();
            handler.removeCallbacksAndMessages(null);
        }
    }
}
