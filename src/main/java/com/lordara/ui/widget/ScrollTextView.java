/*
 * Draws one line of text that scrolls across the view, moving speedLevel pixels per frame and
 * requesting the next frame after 9 ms, so it keeps redrawing for as long as it is drawn.
 * Direction 0 moves the text rightward from just off the left edge; any other value moves it
 * leftward from the right edge. The text wraps once it has fully left the view. When centerText is
 * set and the text fits, it is drawn centered with no scrolling.
 */
package com.lordara.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

public class ScrollTextView extends View {

    private Paint textPaint;
    private String text = "";
    private Rect textBounds;
    private int direction = 0;
    private int scrollOffset;
    private int textSize = 20;
    private int textColor = 0xFFFFFFFF;
    private boolean centerText;
    private boolean resetScroll = false;
    private int speedLevel = 1;

    public ScrollTextView(Context context) {
        super(context);
        initPaint();
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        textBounds = new Rect();
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public void setDirection(int direction) {
        this.direction = direction;
        // Makes the next frame restart the text from the entry edge of the new direction.
        resetScroll = true;
    }

    public void setTextSize(int textSize) {
        // The size, text and color setters do not invalidate; a scrolling view picks up the new
        // values on its next frame.
        this.textSize = textSize;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * 设置滚动速度，值越大速度越快
     *
     * @param speedLevel 速度级别
     */
    public void setSpeedLevel(int speedLevel) {
        this.speedLevel = speedLevel;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        // text starts empty, so a draw before setText shows nothing.
        textPaint.getTextBounds(text, 0, text.length(), textBounds);

        if (!centerText || (centerText && textBounds.width() >= getWidth())) {
            canvas.save();
            if (direction == 0) {//向右滚动
                if (resetScroll) {
                    scrollOffset = -textBounds.width();
                    resetScroll = false;
                }
                // Example: width 300 and text 100 px wide. The offset runs from -100 up to 300,
                // then wraps back to -100, so one pass takes 400 frames at speed 1.
                if (scrollOffset >= getWidth()) {
                    scrollOffset = -textBounds.width();
                }
                canvas.translate(scrollOffset, 0);
                scrollOffset += speedLevel;
            } else {//向左滚动
                if (resetScroll) {
                    scrollOffset = getWidth();
                    resetScroll = false;
                }
                if (scrollOffset <= -textBounds.width()) {
                    scrollOffset = getWidth();
                }
                canvas.translate(scrollOffset, 0);
                scrollOffset -= speedLevel;
            }
            canvas.drawText(text, 0, getHeight() / 2 + textBounds.height() / 2, textPaint);
            canvas.restore();
            postInvalidateDelayed(9);
        } else {//不超过最大长度，设置为居中显示
            canvas.drawText(text, (getWidth() - textBounds.width()) / 2, getHeight() / 2 + textBounds.height() / 2, textPaint);
        }


    }

    @Override
    protected float getLeftFadingEdgeStrength() {
        // Full strength on both sides, so an enabled horizontal fading edge is always drawn at its
        // full length.
        return 1.0f;
    }

    @Override
    protected float getRightFadingEdgeStrength() {
        return 1.0f;
    }

    public void setFadingEdge(int direction, int length) {
        // Only Gravity.FILL_HORIZONTAL or FILL_VERTICAL is accepted; any other value throws.
        if (direction == Gravity.FILL_HORIZONTAL) {
            //Edges are at the left and right
            setHorizontalFadingEdgeEnabled(true);
            setFadingEdgeLength(length);
        } else if (direction == Gravity.FILL_VERTICAL) {
            //Edges are at the top and bottom
            setVerticalFadingEdgeEnabled(true);
            setFadingEdgeLength(length);
        } else {
            throw new IllegalArgumentException("You must pass in the specified parameters");
        }
    }
}
