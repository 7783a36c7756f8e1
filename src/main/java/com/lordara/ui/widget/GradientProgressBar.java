/*
 * Draws a progress bar from three layers of one LayerDrawable: one as the view background, one
 * rendered into a bitmap as wide as the current progress, and one redrawn every frame as a sweep
 * growing across that filled part. setProgress and size changes rebuild the progress bitmap.
 * onDraw lays the sweep over it, with a width set by the phase curve in getInterpolation, and asks
 * for another draw after 20 ms while any progress shows. Widths scale the width recorded in
 * onMeasure by progress over maxProgress.
 */
package com.lordara.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.lordara.ui.UiResource;

/**
 * Description 渐变加载条控件
 */
public class GradientProgressBar extends View {

    private LayerDrawable layerDrawable;
    private Bitmap progressBitmap, gradientBitmap;
    private int progress, viewWidth, viewHeight;
    private String tag = "GradientProgressBar";
    private int maxProgress = 100;

    private float phase = 0;
    private boolean invalidateLocked = false;

    public GradientProgressBar(Context context) {
        this(context, null);
    }

    public GradientProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs, defStyle);
    }

    /**
     * The progress bitmap keeps its old width until the next setProgress or size change, while
     * onDraw's width uses the new maximum at once.
     */
    public void setMaxPrgress(int max) {
        maxProgress = max;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int newProgress) 
    {
        // Posted so callers on any thread get the bitmap rebuilt and the invalidate run on the UI
        // thread.
        this.post(new Runnable() 
          {
    		@Override
			public void run()
    		{
    			progress = newProgress;
    			// Zero only stores the value: the old bitmap stays, and the next draw sees width
    			// 0, paints neither bitmap and schedules no further redraw.
    			if (progress != 0) 
    			{
    				if (progress >= maxProgress) 
    					progress = maxProgress;
    				progressBitmap = drawToBitmap(layerDrawable
    						.findDrawableByLayerId(UiResource.Id.progress_Bg),
    						getDrawWidth(), viewHeight);
    				invalidate();
    			}
    		}
         });
    }

    private void initAttributes(AttributeSet attrs, int defStyle) {
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, UiResource.Styleable.GradientProgressBar, defStyle, 0);

        final Drawable layer = a.getDrawable(UiResource.Styleable.GradientProgressBar_gpLayerDra);
        if (layer == null) {
            layerDrawable = (LayerDrawable) getContext().getResources().getDrawable(
            		UiResource.Drawable.default_gradientprogressbar_layer);
        } else {
            layerDrawable = (LayerDrawable) layer;
        }
        a.recycle();
        setBackground(layerDrawable.findDrawableByLayerId(UiResource.Id.progressBar_Bg));
    }

    private int getDrawWidth() {
        // Integer pixels of the filled part: width 300, progress 40 and maximum 100 give 120.
        return viewWidth * progress / maxProgress;
    }

    public float getInterpolation() {
        if (phase == 0.5) phase = 0;
        phase += 0.01;
        float f;
        // The curve rises slowly to about 0.18 at phase 0.78, jumps to about 0.22 just after,
        // climbs to about 0.96 by 0.9, then eases toward 1.
        if (phase <= 0.78) {
            f = (float) (0.3 * Math.pow(phase, 2));
        } else if (phase <= 0.9) {
            f = (float) Math.pow(phase * 1.1, 15) + 0.1f;
        } else {
            f = (float) (1 - Math.pow(1.0f - phase, 1.5));
        }
        return f;
    }

    private int getAnimatedWidth() {
        int progressWidth = getDrawWidth();
        int animatedWidth = (int) (progressWidth * getInterpolation());
        // Once the sweep covers the whole filled part, phase returns to 0 and the sweep restarts
        // from the left.
        if (animatedWidth >= progressWidth) {
            phase = 0;
            animatedWidth = progressWidth;
        }
        return animatedWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A progress set before the first measure, or kept across a resize, gets its bar at the
        // new size.
        if (progress != 0) {
            progressBitmap = drawToBitmap(layerDrawable.findDrawableByLayerId(UiResource.Id.progress_Bg),
                    getDrawWidth(), viewHeight);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int progressWidth = getDrawWidth();
        if (progressWidth > 0) {
            if (progressBitmap != null) {
                canvas.drawBitmap(progressBitmap, 0, 0, null);
            }
            int animatedWidth = getAnimatedWidth();
            // Sweeps 5 px wide or less are not drawn; wider ones get a new bitmap each frame.
            if (animatedWidth > 5) {
                gradientBitmap = drawToBitmap(
                        layerDrawable.findDrawableByLayerId(UiResource.Id.gradient_Bg), animatedWidth, viewHeight);
                canvas.drawBitmap(gradientBitmap, 0, 0, null);
            }
            // Keeps redrawing about every 20 ms while progress is above 0, which drives the sweep.
            postInvalidateDelayed(20);
        }
    }

    @Override
    public void invalidate() {
        if (!invalidateLocked)
            super.invalidate();
    }

    private Bitmap drawToBitmap(Drawable drawable, int w, int h) {
        Bitmap bitmap = null;
        // Zero width or height, such as before the first measure, returns null.
        if (w != 0 && h != 0) {
            // Translucent layers get an alpha channel; opaque ones use RGB_565.
            bitmap = Bitmap.createBitmap(w, h,
                    drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);
        }
        return bitmap;
    }
}
