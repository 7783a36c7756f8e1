/*
 * Draws a TextView's text through a gradient shader that slides horizontally when shimmer is
 * enabled. onLayout caches the view's bounds and measured width. onSizeChanged builds a gradient
 * one width wide, lying just left of the view, and sets it on the text paint. Each onDraw then
 * shifts that gradient right and schedules another draw 50 ms later. The gradient and its matrix
 * are only created by onSizeChanged while the flag is set, and onDraw skips the animation until
 * both exist.
 */
package com.lordara.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Textview with shimmer animation
 */
public class ShimmerTextView extends TextView {
	
	private boolean shimmerEnable;  // 是否开启闪烁手绘功能
	
	protected int left;
	protected int top;
	protected int right;
	protected int bottom;
	protected int paddingLeft;
	protected int paddingTop;
	protected int paddingRight;
	protected int paddingBottom;
	protected int scrollX;
	protected int scrollY;
	
	private int measuredWidth;
	private int shimmerOffset;

	private LinearGradient gradient;  // 闪烁渐变
	private Matrix gradientMatrix;
	private Paint paint;
	private int[] gradientColors;
	private float[] gradientPositions;

	public ShimmerTextView(final Context context) {
		super(context);
		// Three stops at positions 0, 0.5 and 1 put the middle color at the center of the band and
		// the outer color at both edges; CLAMP carries the edge color past the band.
		gradientColors = new int[]{570425599, 0xFF0000FF, 570425599};
		gradientPositions = new float[]{0, 0.5f, 1};
		initPaint();
	}

	public ShimmerTextView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		gradientColors = new int[]{570425599, 0xFF0000FF, 570425599};
		gradientPositions = new float[]{0, 0.5f, 1};
		initPaint();
	}

	public ShimmerTextView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		gradientColors = new int[]{570425599, 0xFF0000FF, 570425599};
		gradientPositions = new float[]{0, 0.5f, 1};
		initPaint();
	}

	private void initPaint() {
		paint = getPaint();
	}

	@Override
	protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
		super.onLayout(changed, l, t, r, b);
		saveLayoutBounds();
	}

	private void saveLayoutBounds() {
		left = getLeft();
		top = getTop();
		right = getRight();
		bottom = getBottom();
		
		paddingLeft = getPaddingLeft();
		paddingTop = getPaddingTop();
		paddingRight = getPaddingRight();
		paddingBottom = getPaddingBottom();
		
		scrollX = getScrollX();
		scrollY = getScrollY();
		
		measuredWidth = getMeasuredWidth();
	}

	@Override
	protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (shimmerEnable) {
			if (0 == measuredWidth)
				measuredWidth = getMeasuredWidth();
			// The band runs from x = -measuredWidth to 0, so with no translation it lies fully
			// left of the text and only shows as the matrix moves it right.
			gradient = new LinearGradient(
					-measuredWidth,
					0,
					0,
					0,
					gradientColors,
					gradientPositions,
					Shader.TileMode.CLAMP);
			paint.setShader(gradient);
			gradientMatrix = new Matrix();
		}
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		
		if (shimmerEnable && null != gradient && null != gradientMatrix) {
			// With a 200 px width the offset grows by 20 per frame, passes 400 on reaching 420,
			// then restarts at -100, so one sweep is about 26 frames of 50 ms.
			shimmerOffset += measuredWidth / 10;  // 闪烁动画效果
			if (shimmerOffset > measuredWidth * 2)
				shimmerOffset = -measuredWidth / 2;
			gradientMatrix.setTranslate(shimmerOffset, 0);
			gradient.setLocalMatrix(gradientMatrix);
			postInvalidateDelayed(50);
		}
	}

	public void setTextStroke(int width){
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(width);   // 描边
		requestLayout();
		invalidate();
	}
	
	/**
	 * Layout and redraw are requested, but the gradient is only built when onSizeChanged actually
	 * runs.
	 */
	public void setShimmerEnable(boolean enable){
		shimmerEnable = enable;
		invalidate();
		requestLayout();
	}
	
	// Only validates the color; the value is not stored
	public void setmShimmerColor(int color){
		// Counts the decimal characters of the int, minus sign included: 123456 passes, while
		// 0xFF0000FF is negative with nine characters and throws.
		String colorString = String.valueOf(color);
		if(colorString.length() != 6){
			throw new IllegalArgumentException("the color should be pure colour");
		}
	}
}
