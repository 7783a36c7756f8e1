/*
 * Frame that inflates a logo layout and plays a one-time intro on its image: the logo fades in
 * while sliding up into place, and a finish listener is told one second after the animation ends.
 * The view listens to its own AnimatorSet; detaching from the window removes that listener link
 * and drops the set.
 */
package com.gartera.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import com.gartera.res.ResourceIds;
import com.zalnotix.tvlayout.TvLayoutConfig;
import com.zalnotix.tvlayout.TvFrameLayout;

/**
 * Logo
 */
public class LogoView extends TvFrameLayout implements Animator.AnimatorListener {

    private ImageView logoView;
    private AnimatorSet animatorSet;

    private AnimationFinishListener playListener;

    public LogoView(Context context) {
        this(context, null);
    }

    public LogoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, ResourceIds.layout.logo_layout, this);

        logoView = (ImageView) findViewById(ResourceIds.id.logo);
    }

    /**
     * Each call builds a new set that runs alpha from 0 to 1 and translationY from 170 scaled
     * pixels down to 0 together, over 1500 ms with an accelerate-decelerate curve.
     */
    public void startAnimation() {
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(
                logoView, "translationY", TvLayoutConfig.scale * 170f, 0f);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(logoView, "alpha", 0f, 1f);

        animatorSet = new AnimatorSet();
        animatorSet.setDuration(1500);
        animatorSet.playTogether(alphaAnimator, translationAnimator);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.addListener(this);
        animatorSet.start();
    }


    /**
     * The listener is read only when the animation ends, so it may be set after startAnimation as
     * long as that happens before the end.
     */
    public void setAnimatorPlayListener(AnimationFinishListener playListener) {
        this.playListener = playListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet = null;
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (playListener != null) {
            // The callback runs one second after the end, posted on this view's message queue.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    playListener.onFinished();
                }
            }, 1000);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    public interface AnimationFinishListener {
        void onFinished();
    }
}
