/*
 * Rotating ticker that scrolls a list of text ads right to left, one at a time. start posts
 * showCurrentAd, which resets everything, builds a new TextView for the current item and animates
 * its translationX over the item's time in seconds. When the animation ends, run is posted after
 * the item's interval and moves to the next item, wrapping to the first. reset, also run on
 * detach, cancels the animator and any pending run and removes the child. Touch events are
 * refused, so the user cannot scroll it.
 */
package com.gartera.ui.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalnotix.tvlayout.TvLayoutConfig;
import com.zalnotix.tvlayout.TvHorizontalScrollView;
import com.gartera.bean.response.MarqueeAdResponse;
import com.gartera.res.ResourceIds;

import java.util.List;

public class ControlMarqueeView extends TvHorizontalScrollView implements Animator.AnimatorListener, Runnable {
    private TextView textView;
    private Context context;
    private ObjectAnimator scrollAnimator;
    private int textWidth; //字符串长度

    private int viewWidth; //可显示的宽度
    private int currentIndex = 0;
    private List<MarqueeAdResponse.MarqueeAdBean> marqueeAdBeans;
    private MarqueeAdResponse.MarqueeAdBean currentBean;

    public ControlMarqueeView(Context context) {
        this(context, null);
    }

    public ControlMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Uses the paint of textView, so it must run after setTextSize for the width to match the
     * drawn text.
     */
    private void measureTextWidth() {   // 计算字符串本身宽度
        textWidth = (int) textView.getPaint().measureText(currentBean.getContent());
    }

    public void setMarqueeAdBeanList(List<MarqueeAdResponse.MarqueeAdBean> marqueeAdBeanList) {
        this.marqueeAdBeans = marqueeAdBeanList;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // This stays 0 until the first size change. start posts its work so that layout has a
        // chance to run first.
        viewWidth = w;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    public void start() {
        // A null or empty list does nothing; setting the list alone never starts the ticker.
        if (marqueeAdBeans == null || marqueeAdBeans.size() < 1) {
            return;
        }
        currentIndex = 0;
        post(new Runnable() {
            @Override
            public void run() {
                showCurrentAd();
            }
        });
    }

    private void showCurrentAd() {
        reset();
        currentBean = marqueeAdBeans.get(currentIndex);
        // A null item ends the rotation here: no animation runs, so no next run is scheduled.
        if (currentBean == null) {
            return;
        }
        textView = new TextView(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        textView.setSingleLine();
        textView.setTextColor(ContextCompat.getColor(context, ResourceIds.color.phone_c_00));
        textView.setBackgroundResource(ResourceIds.color.bg_black_60);
        float textSize = context.getResources().getDimension(ResourceIds.dimen.global_t_03) * TvLayoutConfig.scale;
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        measureTextWidth();
        textView.setText(currentBean.getContent());
        addView(textView, params);
        // reset has just set scrollAnimator to null, so each item gets a new animator with its own
        // widths and duration.
        if (scrollAnimator == null) {
            // For viewWidth 1000 and textWidth 400, the text moves from 1000 to -1400. It enters
            // at the right edge and ends 1000 px past the left edge, covering 2400 px. With a time
            // of 10 that is 10000 ms, or 240 px per second.
            scrollAnimator = ObjectAnimator.ofFloat(textView, "translationX",
                    viewWidth, -textWidth - viewWidth);
            scrollAnimator.setDuration(currentBean.getTime() * 1000);
            scrollAnimator.setInterpolator(new LinearInterpolator());
            scrollAnimator.addListener(this);
        }
        scrollAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        reset();
    }

    public void reset() {
        // Drops a pending run, so a reset during the interval does not bring up the next ad.
        removeCallbacks(this);
        if (scrollAnimator != null) {
            // Listeners are removed before cancel because cancel also calls onAnimationEnd, which
            // would otherwise post the next run.
            scrollAnimator.removeAllListeners();
            scrollAnimator.cancel();
            scrollAnimator = null;
        }
        if (null != textView) {
            textView = null;
        }
        removeAllViews();
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The interval is in seconds: 5 gives a 5000 ms pause after this ad before run shows the
        // next one.
        postDelayed(this, currentBean.getIntervalTime() * 1000);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void run() {
        // With three items, the order is 0, 1, 2 and then back to 0. A one-item list repeats item
        // 0.
        if (currentIndex >= marqueeAdBeans.size() - 1) {
            currentIndex = 0;
        } else {
            currentIndex++;
        }
        showCurrentAd();
    }
}
