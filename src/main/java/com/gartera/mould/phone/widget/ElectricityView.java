/*
 * Draws a battery icon whose fill width shows a 0–100 charge level. onSizeChanged lays out four
 * rectangles from sizes scaled by TvLayoutConfig.scale. onDraw paints them back to front: a white
 * cap and shell, a black inner background inset by padding, then the white fill inset twice as
 * far.
 */
package com.gartera.mould.phone.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zalnotix.tvlayout.TvLayoutConfig;

public class ElectricityView extends View {

    private Paint shellPaint;
    private RectF shellRect;
    private int shellRadius = (int) (6 * TvLayoutConfig.scale);

    private Paint bgPaint;
    private RectF bgRect;

    private Paint fillPaint;
    private RectF fillRect;
    private int fillWidth;

    private RectF capRect;

    private int padding = (int) (4 * TvLayoutConfig.scale);
    private int capHeight = (int) (14 * TvLayoutConfig.scale);
    private int capWidth = (int) (4 * TvLayoutConfig.scale);

    public ElectricityView(Context context) {
        super(context);
        initPaints();
    }

    public ElectricityView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPaints();
    }

    private void initPaints() {
        shellPaint = new Paint();
        shellPaint.setAntiAlias(true);
        shellPaint.setColor(Color.parseColor("#ffffff"));

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(Color.parseColor("#000000"));

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(Color.parseColor("#ffffff"));

        shellRect = new RectF();
        fillRect = new RectF();
        bgRect = new RectF();
        capRect = new RectF();
    }

    /**
     * Uses integer math: with fillWidth 40 and progress 55, the fill is 2200/100 = 22 px wide.
     * Values outside 0–100 are not clamped.
     */
    public void setProgress(int progress) {
        fillRect.right = fillRect.left + (fillWidth * progress) / 100;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Example at scale 1 with w 60 and h 30: cap (52,8,60,22), shell (0,0,56,30), background
        // (4,4,52,26), fill (8,8,48,22), giving fillWidth 40. The cap starts inside the shell,
        // which is drawn after it, so only its right part shows.
        capRect.set(w - capWidth * 2, (h - capHeight) / 2, w, (h + capHeight) / 2);
        shellRect.set(0, 0, w - capWidth, h);
        bgRect.set(padding, padding, w - padding - capWidth, h - padding);
        // Resets the fill to full width, so a level set before a size change is lost until
        // setProgress runs again.
        fillRect.set(padding * 2, padding * 2, w - padding * 2 - capWidth, h - padding * 2);

        fillWidth = (int) (fillRect.right - fillRect.left);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(capRect, capWidth, capWidth, shellPaint);
        canvas.drawRoundRect(shellRect, shellRadius, shellRadius, shellPaint);
        canvas.drawRoundRect(bgRect, shellRadius, shellRadius, bgPaint);
        canvas.drawRect(fillRect, fillPaint);
    }
}
