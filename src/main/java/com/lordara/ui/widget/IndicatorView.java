/*
 * Draws a horizontal track of count evenly spaced dots with a large cursor circle that carries the
 * text for the current index, and moves the cursor with remote keys. Left and right set
 * currentIndex one step from lastIndex, the index where the cursor last came to rest, and report
 * it to the listener. Center and enter ask the listener for a target index instead. onDraw
 * animates the cursor toward the current index 10 px per frame, invalidating itself until it
 * lands; focus swaps the cursor and text colors.
 */
package com.lordara.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.zalnotix.tvlayout.TvLayoutConfig;

/**
 * 指示器组件,包含一个滑动游标和两端各一个平时不会滑动的点
 */
public class IndicatorView extends View {
    /**
     * Sizes scale with TvLayoutConfig.scale. The cursor radius is also the margin before the
     * first dot and after the last.
     */
    private static final int DOT_RADIUS = (int) (10 * TvLayoutConfig.scale);
    private static final int CURSOR_RADIUS = (int) (35 * TvLayoutConfig.scale);
    private Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Copies dotPaint, so the cursor also gets anti-aliasing; its color is set separately.
     */
    private Paint cursorPaint = new Paint(dotPaint);
    private int count = 2;
    private int centerY;
    private int stepWidth;
    private int cursorX;
    private int currentIndex;
    IndicatorView.CursorChangerListener cursorChangerListener;
    private String[] cursorTexts;
    private Paint textPaint;
    private Rect textBounds;
    private boolean movingRight;
    /**
     * Index where the cursor last settled. Key moves step from here rather than from currentIndex,
     * so pressing right twice before the cursor arrives still targets lastIndex + 1.
     */
    private int lastIndex;

    public IndicatorView(Context context) {
        super(context);
        initPaints();
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {
        this.textPaint = new Paint();
        this.textBounds = new Rect();
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        this.dotPaint.setColor(Color.parseColor("#97A8B2"));
        this.cursorX = CURSOR_RADIUS;
        this.lastIndex = 0;
        this.textPaint.setColor(Color.parseColor("#D8DCDF"));
        this.textPaint.setTextSize(24.0F * TvLayoutConfig.scale);
        this.cursorPaint.setColor(Color.parseColor("#97A8B2"));
    }

    /**
     * onDraw reads cursorTexts[currentIndex], so the array needs an entry for each index from 0 to
     * count - 1; nothing is redrawn until the next invalidate.
     */
    public void setCursorInfo(int count, String[] cursorTexts) {
        this.count = count;
        this.cursorTexts = cursorTexts;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        // Direction is judged against where the cursor last settled; an index equal to lastIndex
        // counts as moving left.
        if (currentIndex > this.lastIndex) {
            this.movingRight = true;
        } else {
            this.movingRight = false;
        }

        this.invalidate();
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.centerY = this.getHeight() / 2;
        // Example at scale 1: width 500 and count 5 give (500 - 70) / 4 = 107. The inner dots then
        // sit at x 142, 249 and 356, between the end dots at 35 and 465.
        this.stepWidth = (this.getWidth() - CURSOR_RADIUS * 2) / (this.count - 1);
        canvas.drawLine((float) CURSOR_RADIUS, (float) this.centerY, (float) (this.getWidth() - CURSOR_RADIUS), (float) this.centerY, this.dotPaint);
        canvas.drawCircle((float) CURSOR_RADIUS, (float) this.centerY, (float) DOT_RADIUS, this.dotPaint);
        canvas.drawCircle((float) (this.getWidth() - CURSOR_RADIUS), (float) this.centerY, (float) DOT_RADIUS, this.dotPaint);
        int cursorSize;
        if (this.count > 2) {
            cursorSize = this.count - 2;

            for (int i = 1; i <= cursorSize; ++i) {
                canvas.drawCircle((float) (this.stepWidth * i + CURSOR_RADIUS), (float) this.centerY, (float) DOT_RADIUS, this.dotPaint);
            }
        }

        canvas.drawCircle((float) this.cursorX, (float) this.centerY, (float) CURSOR_RADIUS, this.cursorPaint);
        // The text is centered on the cursor: its left edge sits at cursorX minus half its width,
        // and its baseline half its height below centerY.
        this.textPaint.getTextBounds(this.cursorTexts[this.currentIndex], 0, this.cursorTexts[this.currentIndex].length(), this.textBounds);
        canvas.drawText(this.cursorTexts[this.currentIndex], (float) (this.cursorX - this.textBounds.width() / 2), (float) (this.centerY + this.textBounds.height() / 2), this.textPaint);
        // The cursor moves 10 px per frame toward currentIndex * stepWidth + CURSOR_RADIUS and
        // keeps redrawing itself. Once it passes the target it snaps onto it; once it stands on
        // the target, landed or snapped, lastIndex is updated.
        if (this.movingRight) {
            // Example: moving from 35 toward 142, the cursor goes 45, 55, … 135, 145. Since 145
            // passes 142, the next frame snaps it to 142, and the frame after that stops
            // invalidating.
            if (this.cursorX < this.currentIndex * this.stepWidth + CURSOR_RADIUS) {
                this.cursorX += 10;
                this.invalidate();
            } else if (this.cursorX > this.currentIndex * this.stepWidth + CURSOR_RADIUS) {
                this.lastIndex = this.currentIndex;
                this.cursorX = this.currentIndex * this.stepWidth + CURSOR_RADIUS;
                this.invalidate();
            }
        } else if (this.cursorX > this.currentIndex * this.stepWidth + CURSOR_RADIUS) {
            this.cursorX -= 10;
            this.invalidate();
        } else if (this.cursorX < this.currentIndex * this.stepWidth + CURSOR_RADIUS) {
            this.lastIndex = this.currentIndex;
            this.cursorX = this.currentIndex * this.stepWidth + CURSOR_RADIUS;
            this.invalidate();
        }
        if (this.cursorX == this.currentIndex * this.stepWidth + CURSOR_RADIUS) {
            this.lastIndex = this.currentIndex;
        }

    }

    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (this.hasFocus()) {
            this.cursorPaint.setColor(Color.parseColor("#F1F1F1"));
            this.textPaint.setColor(Color.parseColor("#4d4d4d"));
        } else {
            this.cursorPaint.setColor(Color.parseColor("#97A8B2"));
            this.textPaint.setColor(Color.parseColor("#D8DCDF"));
        }

        this.invalidate();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // At the first index the key goes to super, so focus can leave the view.
                if (this.lastIndex != 0) {
                    this.currentIndex = this.lastIndex - 1;
                    if (this.cursorChangerListener != null) {
                        this.cursorChangerListener.onCursorMoved(this.currentIndex);
                    }

                    this.invalidate();
                } else {
                    return super.onKeyDown(keyCode, event);
                }

                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (this.lastIndex != this.count - 1) {
                    this.currentIndex = this.lastIndex + 1;
                    if (this.cursorChangerListener != null) {
                        this.cursorChangerListener.onCursorMoved(this.currentIndex);
                    }

                    this.invalidate();
                } else {
                    return super.onKeyDown(keyCode, event);
                }

                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                if (this.cursorChangerListener != null) {
                    // The listener maps the settled index to a target, and a target outside
                    // 0..count - 1 goes to super. With no listener the case falls through to
                    // default.
                    int targetIndex = this.cursorChangerListener.getTargetIndex(this.lastIndex);
                    if (targetIndex <= this.count - 1 && targetIndex >= 0) {
                        this.setCurrentIndex(targetIndex);
                        this.invalidate();
                        return true;
                    }

                    return super.onKeyDown(keyCode, event);
                }
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    public void setCursorChangerListener(IndicatorView.CursorChangerListener cursorChangerListener) {
        this.cursorChangerListener = cursorChangerListener;
    }

    /**
     * onCursorMoved gets the new index after a left or right step; getTargetIndex gets lastIndex
     * and returns the index to move to.
     */
    public interface CursorChangerListener {
        void onCursorMoved(int num);

        int getTargetIndex(int num);
    }
}
