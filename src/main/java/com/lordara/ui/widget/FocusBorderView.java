/*
 * Draws one focus-frame Drawable and animates its bounds through message loops on a main-looper
 * Handler: one loop moves the edges, and the other also fades the frame in. Each DRAW_FRAME or
 * DRAW_ALPHA message invalidates the view and runs one step. That step advances the shared frame
 * counter, moves every edge from its start value by frame times delta scaled by a decelerating
 * curve, and queues the next message until the frame limit. Start values and deltas are
 * package-visible fields that the steps only read; onDraw paints the drawable at whatever bounds
 * and alpha it holds.
 */
package com.lordara.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.lordara.ui.UiResource;

import java.lang.ref.SoftReference;

/**
 * 绘制普通状态下的焦点框
 */
public class FocusBorderView extends View {
    private Rect padding = new Rect();

    // 1 = 显示，0 = 隐藏
    private int visibility = 1;
    private int frame;
    private AnimHandler handler;
    // 横坐标縮放增量 / 帧数值->起始横坐标值=frame*deltaLeft+startLeft
    float deltaLeft;
    // 纵坐标縮放增量 / 帧数值->起始纵坐标值=frame*deltaTop+startTop
    float deltaTop;
    float deltaRight;
    float deltaBottom;
    // 焦点框的起始坐标
    int startLeft;
    int startTop;
    int startRight;
    int startBottom;

    private Drawable drawable;

    /**
     * Alpha from the latest fade step; the handler applies it on the next message, so the
     * drawable's alpha trails one step behind.
     */
    private int alpha = 0;
    private int maxAlpha = 255;
    // 缩放插值器
    private Interpolator shrinkInterpolator = new DecelerateInterpolator(1.7f);
    private Interpolator fadeInterpolator = new DecelerateInterpolator(4f);

    public FocusBorderView(Context context) {
        this(context, null);
    }

    public FocusBorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        drawable = context.getResources().getDrawable(UiResource.Drawable.default_focus);
        //初始化handler: on the main looper, so no thread is left running for the view
        handler = new AnimHandler(FocusBorderView.this);
    }

    /**
     * 设置焦点框的Drawable
     */
    public void setDrawable(Drawable drawable) {
        if(drawable != null) {
            this.drawable = drawable;
            // Empty bounds draw nothing until an animation step writes new edges.
            this.drawable.setBounds(0, 0, 0, 0); // 清除其坐标值
            this.drawable.getPadding(padding);
            this.drawable.invalidateSelf();
        }
    }

    public void setVisible(int visibility) {
        // Only 1 and 0 are accepted; alpha jumps straight to full or none, outside the fade.
        if(visibility == 1) {
            drawable.setAlpha(255);
        }else if(visibility == 0) {
            drawable.setAlpha(0);
        }else {
            throw new IllegalStateException("You need to use the specified parameters");
        }
        drawable.invalidateSelf();
        this.visibility = visibility;
    }

    private void drawAlpha() {
        Log.i("FocusBorderView", "drawAlpha");
        // Post-increment: the test sees the old value, so starting from 0 the steps run for frames
        // 1 to 50, and the next call ends the loop.
        if (frame++ >= 50) {
            return;
        }
        Rect bounds = drawable.getBounds();
        if (bounds != null) {
            float shrinkInterpolation = shrinkInterpolator.getInterpolation((float) frame / 50);
            // At frame 5, x = 0.1 and 1 − 0.9^8 ≈ 0.57, giving alpha 145.
            alpha = (int) (fadeInterpolator.getInterpolation((float)frame / 50) * maxAlpha);

            // Edits the Rect from getBounds directly; at frame 50 the curve is 1, so an edge ends
            // at start plus 50 times delta, e.g. startLeft 100 and deltaLeft −0.2 end at left 90.
            bounds.left = (int) (startLeft + deltaLeft * frame * shrinkInterpolation);
            bounds.top = (int) (startTop + deltaTop * frame * shrinkInterpolation);
            bounds.right = (int) (startRight + deltaRight * frame * shrinkInterpolation);
            bounds.bottom = (int) (startBottom + deltaBottom * frame * shrinkInterpolation);

            handler.sendEmptyMessageDelayed(AnimHandler.DRAW_ALPHA, 3);
        }
    }

    private void drawFrame() {
        Log.i("FocusBorderView", "drawFrame");
        if (frame++ >= 100) {
            return;
        }
        Rect bounds = drawable.getBounds();
        if (bounds != null) {

            float shrinkInterpolation = shrinkInterpolator.getInterpolation((float)frame / 100);
            bounds.left = (int) (startLeft + deltaLeft * frame * shrinkInterpolation);
            bounds.top = (int) (startTop + deltaTop * frame * shrinkInterpolation);
            bounds.right = (int) (startRight + deltaRight * frame * shrinkInterpolation);
            bounds.bottom = (int) (startBottom + deltaBottom * frame * shrinkInterpolation);
            // Steps slow down as frame rises; the queued delays over frames 1 to 100 add up to 265
            // ms (50×1 + 19×2 + 20×5 + 11×7).
            if (frame <= 50) {
                handler.sendEmptyMessageDelayed(AnimHandler.DRAW_FRAME, 1);
            }else if (frame < 70){
                handler.sendEmptyMessageDelayed(AnimHandler.DRAW_FRAME, 2);
            }else if (frame < 90){
                handler.sendEmptyMessageDelayed(AnimHandler.DRAW_FRAME, 5);
            }else{
                handler.sendEmptyMessageDelayed(AnimHandler.DRAW_FRAME, 7);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawable.draw(canvas);
    }

    private static class AnimHandler extends Handler {

        static final int DRAW_FRAME = 0;
        static final int DRAW_ALPHA = 1;
        /**
         * A soft reference keeps queued messages from holding the view strongly; once it is
         * cleared, handleMessage does nothing and the loop ends.
         */
        private SoftReference<FocusBorderView> viewRef;

        public AnimHandler (FocusBorderView v) {
            super(Looper.getMainLooper());
            viewRef = new SoftReference<FocusBorderView>(v);
        }

        @Override
        public void handleMessage(Message msg) {
            FocusBorderView view = viewRef.get();

            if (view != null) {
                switch (msg.what) {
                    case DRAW_FRAME: {
                        view.postInvalidate();
                        view.drawFrame();
                        break;
                    }
                    case DRAW_ALPHA: {
                        // Applies the alpha from the previous step before redrawing and computing
                        // the next.
                        view.drawable.setAlpha(view.alpha);
                        view.postInvalidate();
                        view.drawAlpha();
                        break;
                    }
                }
            }
        }
    }
}
