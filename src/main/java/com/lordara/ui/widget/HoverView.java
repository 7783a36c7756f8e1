/*
 * A focusable card container that paints its own rounded background and mirrors its idle or hover
 * state onto its children's selected flag. Focus switches the state, and while hovered a
 * ShadowDrawer shadow is drawn under the card. The view reserves a strip of shadowHeight pixels at
 * its bottom for that shadow, adding it to the bottom padding and, for exact measure specs, to the
 * measured height. Select keys run a press effect that swaps the idle color for the hover color
 * and outlines the card until key-up. Children are drawn into an offscreen layer whose corners are
 * then erased, so they follow the rounded shape.
 */
package com.lordara.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;

import com.zalnotix.tvlayout.TvFrameLayout;
import com.lordara.ui.UiResource;

public class HoverView extends TvFrameLayout {

    private static final int DEFAULT_HOVER_COLOR = Color.parseColor("#F1F1F1");
    private static final int DEFAULT_IDLE_COLOR = Color.parseColor("#5F1B1F2B");
    private static final int DEFAULT_BORDER_COLOR = Color.parseColor("#5FF1F1F1");

    private int cornerRadius = 0;
    private int hoverBackgroundColor = DEFAULT_HOVER_COLOR;
    private int idleBackgroundColor = DEFAULT_IDLE_COLOR;
    private int foregroundColor;

    /**
     * 选中状态: 0 空闲, 1 悬浮
     */
    private int state = 0;

    private Paint backgroundPaint;
    private Paint cornerPaint;
    private Paint foregroundPaint;
    private Xfermode clearXfermode;
    private RectF roundRect;
    private Path cornerPath;
    private Rect contentRect;
    ShadowDrawer shadowDrawer;
    /**
     * Height of the strip below the card kept free for the hover shadow; the background, border
     * and erased corners all stop this many pixels above the bottom.
     */
    private int shadowHeight = ShadowDrawer.SHADOW_RADIUS + ShadowDrawer.SHADOW_OFFSET;

    private GradientDrawable borderDrawable;

    //pressEffect
    private GradientDrawable pressBorderDrawable = new GradientDrawable();

    /**
     * While true, drawBackground draws pressBorderDrawable over the background; setStatePressed
     * sets it and releasePress clears it.
     */
    private boolean pressEffectActive;

    private boolean borderEditEnable = false;

    private int borderWidth = 1;
    private int borderColor = DEFAULT_BORDER_COLOR;
    /**
     * Holds the real idle color while a press has replaced idleBackgroundColor with the hover
     * color; releasePress copies it back.
     */
    private int savedIdleColor = DEFAULT_IDLE_COLOR;

    //按下按键时等于false,恢复时等于true
    private boolean canRestore = true;

    private boolean pressEffectEnable = true;

    public HoverView(Context context) {
        this(context, null);
    }

    public HoverView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        setFocusable(true);
        setFocusableInTouchMode(true);

        contentRect = new Rect();
        shadowDrawer = new ShadowDrawer(contentRect);
        clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        cornerPath = new Path();
        roundRect = new RectF();
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        foregroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
                UiResource.Styleable.HoverView, defStyleAttr, 0);
        // Only attributes actually present in the XML or style are visited, so the field defaults
        // stay for all others.
        int count = typedArray.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attr = typedArray.getIndex(i);
            if (attr == UiResource.Styleable.HoverView_hvHoverBackgroundColor) {
                hoverBackgroundColor = typedArray.getColor(attr, DEFAULT_HOVER_COLOR);
            } else if (attr == UiResource.Styleable.HoverView_hvIdleBackgroundColor) {
                idleBackgroundColor = typedArray.getColor(attr, DEFAULT_IDLE_COLOR);
            } else if (attr == UiResource.Styleable.HoverView_hvCornerRadius) {
                cornerRadius = typedArray.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
            } else if (attr == UiResource.Styleable.HoverView_hvForegroundColor) {
                foregroundColor = typedArray.getColor(attr, 0);
            } else if (attr == UiResource.Styleable.HoverView_hvBorderEditEnable) {
                borderEditEnable = typedArray.getBoolean(attr, false);
            } else if (attr == UiResource.Styleable.HoverView_hvBorderWidth) {
                borderWidth = typedArray.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        1, getResources().getDisplayMetrics()));
            } else if (attr == UiResource.Styleable.HoverView_hvBorderColor) {
                borderColor = typedArray.getColor(attr, DEFAULT_BORDER_COLOR);
            }
        }
        typedArray.recycle();

        borderDrawable = new GradientDrawable();
        borderDrawable.setStroke(borderWidth, borderColor);
        pressBorderDrawable.setStroke(1, Color.parseColor("#CA000000"));

        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        // Bottom padding grows by the shadow strip so that children are laid out above it, within
        // the painted background.
        int paddingBottom = getPaddingBottom() + getShadowRadius();

        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

    }

    public void setBorderEditEnable(boolean enable) {
        this.borderEditEnable = enable;
        invalidate();
    }

    /**
     * Only a real change redraws and clears the children's selected flag; repeating the call does
     * nothing.
     */
    public void setStateAsIdle() {
        if (state != 0) {
            state = 0;
            this.invalidate();
            updateChildrenSelected(false);
        }
    }

    public void setStateAsHover() {
        if (state != 1) {
            state = 1;
            this.invalidate();
            updateChildrenSelected(true);
        }
    }

    /**
     * Changes only the drawable's stroke; the borderWidth and borderColor fields keep their
     * constructor values.
     */
    public void setBorderColorAndWidth(int boderWidth, int borderColor) {
        borderDrawable.setStroke(boderWidth, borderColor);
        invalidate();
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The inset is about 1.5% of the width on each side, truncated to an int. For example,
        // width 400 gives 400 * 0.029999971 / 2 = 5.99…, so 5 px. contentRect is shared with
        // shadowDrawer, so the shadow is drawn slightly narrower than the card.
        int margin = (int) (getWidth() * 0.029999971F / 2);
        contentRect.set(margin, 0, getWidth() - margin, getHeight());
        // Clears any background set on the view after each layout, so only the shapes painted in
        // onDraw show.
        setBackgroundColor(0);
    }

    public void setForegroundColor(int foregroundColor) {
        this.foregroundColor = foregroundColor;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // The height is raised only when both sizes are exact. A 200 x 100 exact spec is measured
        // as 200 x (100 + shadowHeight), so the card keeps 100 px; any other spec passes through
        // unchanged.
        if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
            int newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY);
            int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + getShadowRadius(), MeasureSpec.EXACTLY);
            super.onMeasure(newWidthMeasureSpec, newHeightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The shadow goes first so the background covers its upper part; children come later, in
        // dispatchDraw.
        if (state == 1) {
            shadowDrawer.drawShadow(canvas);

        }

        drawBackground(canvas);

        super.onDraw(canvas);
    }

    /**
     * 绘制背景
     */
    private void drawBackground(Canvas canvas) {

        if (state == 1) {
            //这样做仅仅对hoverBackgroundColor字符串长度为9的情况进行处理 需要转化为7的长度
            String strColor = String.format("%08x", hoverBackgroundColor);
            // The 8-digit hex form has its alpha pair dropped, so for example 0x80F1F1F1 and
            // 0x00F1F1F1 are painted as opaque #F1F1F1.
            if (strColor.length() == 8) strColor = "#" + strColor.substring(2);
            backgroundPaint.setColor(Color.parseColor(strColor));
        } else {
            backgroundPaint.setColor(idleBackgroundColor);
        }

        // draw() reuses this rect for the foreground overlay, so it relies on the rect having been
        // set during this pass.
        roundRect.set(0, 0, getWidth(), getHeight() - getShadowRadius());
        canvas.drawRoundRect(roundRect, cornerRadius, cornerRadius, backgroundPaint);

        // The editable border shows only in idle state. A press also forces idle state, so the
        // border can appear together with the press outline.
        if (state == 0 && borderEditEnable) {
            borderDrawable.setCornerRadius(cornerRadius);
            borderDrawable.setBounds(0, 0, getWidth(), getHeight() - getShadowRadius());
            borderDrawable.draw(canvas);
        }
        if (pressEffectActive) {
            pressBorderDrawable.setBounds(0, 0, getWidth(), getHeight() - getShadowRadius());
            pressBorderDrawable.setCornerRadius(cornerRadius);
            pressBorderDrawable.draw(canvas);
        }

    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        invalidate();
    }

    public void setBackgroundHoverColor(int hoverBackgroundColor) {
        this.hoverBackgroundColor = hoverBackgroundColor;
        invalidate();
    }

    public void setBackgroundIdleColor(int idleBackgroundColor) {
        this.idleBackgroundColor = idleBackgroundColor;
        invalidate();
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Unlike setStateAsHover and setStateAsIdle, this always redraws and updates the children,
        // even when the state is unchanged.
        if (gainFocus) {
            state = 1;
        } else {
            state = 0;
        }
        invalidate();
        updateChildrenSelected(gainFocus);
    }

    /**
     * 更新子View的Selected状态
     *
     * @param selected
     */
    private void updateChildrenSelected(boolean selected) {
        if (getChildCount() == 0)
            return;
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            if (selected) {
                childView.setSelected(true);
            } else {
                childView.setSelected(false);
            }
            // Refreshing makes each child's state-list drawables pick up the new selected flag at
            // once.
            childView.refreshDrawableState();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children go into a separate layer, so the CLEAR paint in drawCorners erases only their
        // pixels at the corners and leaves the background from onDraw and anything behind the
        // view. restoreToCount then composites the layer.
        int save = canvas.saveLayer(0, 0, getWidth(), getHeight(), null,
                Canvas.MATRIX_SAVE_FLAG |
                        Canvas.CLIP_SAVE_FLAG |
                        Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                        Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                        Canvas.CLIP_TO_LAYER_SAVE_FLAG);

        super.dispatchDraw(canvas);

        cornerPaint.setXfermode(clearXfermode);
        drawCorners(canvas);
        cornerPaint.setXfermode(null);

        canvas.restoreToCount(save);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Painted after everything else, children included, over the same rect as the background;
        // the default 0 has zero alpha and so leaves the view unchanged.
        foregroundPaint.setColor(foregroundColor);
        canvas.drawRoundRect(roundRect, cornerRadius, cornerRadius, foregroundPaint);
    }

    private int getShadowRadius() {
        return shadowHeight;
    }

    /**
     * 用于绘制四成圆角
     */
    private void drawCorners(Canvas canvas) {
        // Each path runs from the corner point along one edge for cornerRadius pixels and curves
        // back to the other edge, enclosing the sliver outside the rounded arc. With cornerRadius
        // 0 each path is empty and nothing is erased.
        cornerPath.reset();
        cornerPath.moveTo(0, 0);
        cornerPath.lineTo(0, cornerRadius);
        cornerPath.quadTo(0, 0, cornerRadius, 0);
        cornerPath.close();
        canvas.drawPath(cornerPath, cornerPaint);

        cornerPath.reset();
        cornerPath.moveTo(getWidth(), 0);
        cornerPath.lineTo(getWidth(), cornerRadius);
        cornerPath.quadTo(getWidth(), 0, getWidth() - cornerRadius, 0);
        cornerPath.close();
        canvas.drawPath(cornerPath, cornerPaint);

        // The bottom corners sit at getHeight() - shadowHeight, so the shadow strip below them is
        // never erased.
        cornerPath.reset();
        cornerPath.moveTo(0, getHeight() - getShadowRadius());
        cornerPath.lineTo(0, getHeight() - getShadowRadius() - cornerRadius);
        cornerPath.quadTo(0, getHeight() - getShadowRadius(), cornerRadius, getHeight() - getShadowRadius());
        cornerPath.close();
        canvas.drawPath(cornerPath, cornerPaint);

        cornerPath.reset();
        cornerPath.moveTo(getWidth(), getHeight() - getShadowRadius());
        cornerPath.lineTo(getWidth() - cornerRadius, getHeight() - getShadowRadius());
        cornerPath.quadTo(getWidth(), getHeight() - getShadowRadius(), getWidth(), getHeight() - getShadowRadius() - cornerRadius);
        cornerPath.close();
        canvas.drawPath(cornerPath, cornerPaint);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Runs only when no child holds focus.
        if (isSelectKey(keyCode) && getFocusedChild() == null && pressEffectEnable) {
            if (getFocusedChild() == null)
                releasePress();
            updateChildrenSelected(true);
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isSelectKey(keyCode) && pressEffectEnable) {
            // canRestore stays false from the first key-down until release, so auto-repeated
            // key-downs skip setStatePressed. Otherwise a repeat would save the hover color as
            // savedIdleColor and lose the real idle color.
            if (canRestore)
                setStatePressed();
            updateChildrenSelected(true);
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setPressEffect(boolean enable) {
        pressEffectEnable = enable;
    }

    public void setStatePressed() {
        // State is forced to idle so drawBackground paints idleBackgroundColor, which now holds
        // the hover color. That path uses the color as is, alpha included, unlike the hover path,
        // which drops the alpha.
        canRestore = false;
        if (state != 0) {
            state = 0;
            invalidate();
        }

        savedIdleColor = idleBackgroundColor;
        setBackgroundIdleColor(hoverBackgroundColor);
        pressEffectActive = true;
    }

    public void releasePress() {
        canRestore = true;
        // Returns to hover and puts back the saved idle color, which is drawn again once the view
        // goes idle.
        if (state != 1) {
            state = 1;
            invalidate();
        }
        idleBackgroundColor = savedIdleColor;
        pressEffectActive = false;
    }

    private boolean isSelectKey(int keyCode) {
        return (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER);
    }
}
