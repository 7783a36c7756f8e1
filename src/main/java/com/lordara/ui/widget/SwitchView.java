/*
 * On/off switch drawn as a rounded track with a state label and a circular knob, sized by
 * TvLayoutConfig's width and height factors. Defaults are set first and XML attributes then
 * override them; the public setters scale dimensions the same way and request a redraw. setOpen
 * changes the state and notifies the listener. onDraw then moves the knob by moveDistance per
 * frame, fading one track color over the other, and keeps invalidating until the knob reaches its
 * end. In the open state the knob sits at the left with the on text at the right; the closed state
 * mirrors this.
 */
package com.lordara.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zalnotix.tvlayout.TvLayoutConfig;
import com.lordara.ui.UiResource;

public class SwitchView extends View {

    private static final String TAG = SwitchView.class.getSimpleName();

    /**
     * Whole view rectangle, built in onSizeChanged, which Android runs before the first draw at a
     * new size; every frame reads its width and height.
     */
    private RectF bounds;

    /**
     * A single paint serves the track, text and knob; onDraw resets it each frame so alpha and
     * text settings from one frame don't carry into the next.
     */
    private Paint paint;

    // true is 开; false gone is 关
    private boolean isOpen = true;

    private OnSwitchStatusChangeListener listener;

    /**
     * Alpha of the fading track and label in an animation frame; set to 0 once idle.
     */
    private int alpha;

    private int textSize;

    private int textColor;

    private int textMargin;

    private int statusPadding;

    private int floatingColor;

    private int statusOnColor;

    private int statusOffColor;

    private String statusOnText = "开";

    private String statusOffText = "关";

    /**
     * Knob x while animating toward the open end: it starts at the right end, where closed-state
     * draws leave it, and drops to height/2.
     */
    private float onPosition;

    /**
     * Knob x while animating toward the closed end: it starts at height/2, where open-state draws
     * leave it, and grows to width - height/2.
     */
    private float offPosition;

    /**
     * Pixels the knob travels per frame.
     */
    private float moveDistance;

    /**
     * Distance between the two knob centers (width - height) in whole pixels; it turns the knob
     * position into an alpha.
     */
    private float animRange;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaults();
        readAttributes(attrs);
    }

    private void initDefaults() {
        paint = new Paint();
        textColor = Color.parseColor("#f1f1f1");
        floatingColor = Color.parseColor("#f1f1f1");
        statusOnColor = Color.parseColor("#cccccc");
        statusOffColor = Color.parseColor("#737373");
        // Horizontal sizes scale by widthScale alone; text size and padding scale by the mean of
        // the width and height factors.
        textMargin = dpToPx(50, TvLayoutConfig.widthScale);
        statusPadding = dpToPx(2, (TvLayoutConfig.widthScale + TvLayoutConfig.heightScale) / 2.0f);
        textSize = dpToPx(36, (TvLayoutConfig.widthScale + TvLayoutConfig.heightScale) / 2.0f);
        this.moveDistance = dpToPx(15, TvLayoutConfig.widthScale);
    }

    private void readAttributes(AttributeSet attrs){
        // getIndexCount covers only the attributes set in XML, so each default from initDefaults
        // stays unless overridden.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, UiResource.Styleable.SwitchView); 
        int attrCount = typedArray.getIndexCount(); 
        for(int i = 0; i < attrCount; i++)  {  
            if(typedArray.getIndex(i) == UiResource.Styleable.SwitchView_isOpen){
                isOpen = typedArray.getBoolean(UiResource.Styleable.SwitchView_isOpen, false);
            }else if(typedArray.getIndex(i) == UiResource.Styleable.SwitchView_textSize){
                // The pixel size read from XML is scaled again by the factor: 20 px with a mean
                // factor of 1.5 becomes 30.
                textSize = typedArray.getDimensionPixelSize(UiResource.Styleable.SwitchView_textSize, textSize);
                textSize = dpToPx(textSize, (TvLayoutConfig.widthScale + TvLayoutConfig.heightScale) / 2.0f);
            }else if(typedArray.getIndex(i) == UiResource.Styleable.SwitchView_textColor){
                textColor = typedArray.getColor(UiResource.Styleable.SwitchView_textColor, textColor);
            }else if(typedArray.getIndex(i) == UiResource.Styleable.SwitchView_floatingColor){
                floatingColor = typedArray.getColor(UiResource.Styleable.SwitchView_floatingColor, floatingColor);
            }else if(typedArray.getIndex(i) == UiResource.Styleable.SwitchView_statusOnColor){
            	statusOnColor = typedArray.getColor(UiResource.Styleable.SwitchView_statusOnColor, statusOnColor);
            }else if(typedArray.getIndex(i) == UiResource.Styleable.SwitchView_statusOffColor){
            	statusOffColor = typedArray.getColor(UiResource.Styleable.SwitchView_statusOffColor, statusOnColor);
            }else if(typedArray.getIndex(i) == UiResource.Styleable.SwitchView_textMargin){
            	textMargin = typedArray.getDimensionPixelSize(UiResource.Styleable.SwitchView_textMargin, textMargin);
            	textMargin = dpToPx(textMargin, TvLayoutConfig.widthScale);
            }else if(typedArray.getIndex(i) == UiResource.Styleable.SwitchView_statusPadding){
            	statusPadding = typedArray.getDimensionPixelSize(UiResource.Styleable.SwitchView_statusPadding, statusPadding);
            	statusPadding = dpToPx(statusPadding, (TvLayoutConfig.widthScale + TvLayoutConfig.heightScale) / 2.0f);
            }else if(typedArray.getIndex(i) == UiResource.Styleable.SwitchView_statusOnText){
            	statusOnText = typedArray.getString(UiResource.Styleable.SwitchView_statusOnText);
            }else if(typedArray.getIndex(i) == UiResource.Styleable.SwitchView_statusOffText){
            	statusOffText = typedArray.getString(UiResource.Styleable.SwitchView_statusOffText);
            }else if(typedArray.getIndex(i) == UiResource.Styleable.SwitchView_moveDistance){
            	moveDistance = typedArray.getDimensionPixelSize(UiResource.Styleable.SwitchView_moveDistance, (int) moveDistance);
            	moveDistance = dpToPx((int)moveDistance, TvLayoutConfig.widthScale);
            }
        }  
        typedArray.recycle();
    }

    public void setOnSwitchStatusChangeListener(OnSwitchStatusChangeListener onSwitchStatusChangeListener) {
        this.listener = onSwitchStatusChangeListener;
    }

    /**
     * The listener fires on every call, even when the state is unchanged; the redraw starts the
     * animation from where the knob was last left.
     */
    public void setOpen(boolean open) {
        this.isOpen = open;
        invalidate();
        if (this.listener != null) { 
            listener.onStatusChanged(isOpen); 
        } 
    }
    
    /**
     * No redraw is requested; the new step applies from the next animation frame.
     */
    public void setMoveDistance(float moveDistance){
    	this.moveDistance = dpToPx((int) moveDistance, TvLayoutConfig.widthScale);
    }
    

    public void setTextSize(int textSize) {
    	this.textSize = dpToPx(textSize, (TvLayoutConfig.widthScale + TvLayoutConfig.heightScale) / 2.0f);
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }
    
    public void setFloatingColor(int floatingColor) {
        this.floatingColor = floatingColor;
        invalidate();
    }
    
    public void setStatusOnColor(int statusOnColor) {
        this.statusOnColor = statusOnColor;
        invalidate();
    }
    
    public void setStatusOffColor(int statuOffColor) {
        this.statusOffColor = statuOffColor;
        invalidate();
    }
    
    public void setTextMargin(int textMargin) {
        this.textMargin = dpToPx(textMargin, TvLayoutConfig.widthScale);
        invalidate();
    }
    
    public void setStatusPadding(int statusPadding) {
        this.statusPadding = dpToPx(statusPadding, (TvLayoutConfig.widthScale + TvLayoutConfig.heightScale) / 2.0f);
        invalidate();
    }
    
    public void setStatusOnText(String statusOnText) {
        this.statusOnText = statusOnText;
        invalidate();
    }
    
    public void setStatusOffText(String statusOffText) {
        this.statusOffText = statusOffText;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content on both sides gives 80 x 40 px. When only one side wraps, it keeps a 2:1
        // width-to-height ratio with the other: an exact width of 120 and a wrapped height give
        // 120 x 60.
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(80, (int) (80 * 0.5));
        } else if (widthMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(heightSize * 2, heightSize);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSize, (int) (widthSize * 0.5));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bounds = new RectF(0, 0, w, h);
        // Puts the knob start positions at the two ends of the track: for 200 x 100 px,
        // offPosition is 150, onPosition is 50 and animRange is 100.
        offPosition = bounds.width() - (bounds.height() / 2);
        onPosition = bounds.height() / 2;
        animRange = (int)(bounds.width() - (bounds.height() / 2) - (bounds.height() / 2));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        paint.reset();
        paint.setAntiAlias(true);

        // Open branch: offPosition is parked at the left end, so a later close animates from
        // there.
        if(isOpen){
            offPosition = bounds.height() / 2;
            // Still animating while the knob is right of the left end: the off color is painted
            // first, then the on color over it with an alpha that rises as the knob approaches.
            if (onPosition > bounds.height() / 2) {
                paint.setColor(statusOffColor);
                canvas.drawRoundRect(bounds, bounds.height() / 2, bounds.height() / 2, paint);
                paint.setColor(statusOnColor);
                // With 200 x 100 px, the knob at 150 gives 255 + (50 - 150) * 255 / 100 = 0, and
                // the knob at 95 gives 255 - 114 = 141.
                alpha = 255 + (int) ((offPosition - onPosition) * 255 / animRange);
                if (alpha > 255) {
                    alpha = 255;
                }
                paint.setAlpha(alpha);
                canvas.drawRoundRect(bounds, bounds.height() / 2, bounds.height() / 2, paint);
                paint.setTextSize(textSize);
                paint.setColor(textColor);
                paint.setAlpha(alpha);
                paint.setTextAlign(Paint.Align.LEFT);
                // Centers the text vertically: ascent is negative, so subtracting half of descent
                // + ascent puts the baseline half the glyph height below the middle.
                int base_y = (int) (bounds.height() / 2 - (paint.descent() + paint.ascent()) / 2);
                // Right-aligns the on label so that its end sits textMargin from the right edge.
                int base_x = (int) (bounds.width() - textMargin - (int)paint.measureText(statusOnText));
                canvas.drawText(statusOnText, base_x, base_y, paint);
                paint.setColor(floatingColor);
                paint.setAlpha(255);
                canvas.drawCircle(onPosition, bounds.height() / 2, (bounds.height() / 2) - statusPadding, paint);
                // At 15 px per frame from 150, the knob is drawn at 150, 135 and so on down to 60;
                // then 45 fails the check and the idle frame is drawn.
                onPosition -= moveDistance;
                invalidate();
            }else{
                // Idle open state: full on color, with the knob fixed at the left end whatever
                // onPosition holds.
                alpha = 0;
                paint.setAlpha(255);
                paint.setColor(statusOnColor);
                canvas.drawRoundRect(bounds, bounds.height() / 2, bounds.height() / 2, paint);
                paint.setTextSize(textSize);
                paint.setColor(textColor);
                paint.setTextAlign(Paint.Align.LEFT);
                int base_y = (int) (bounds.height() / 2 - (paint.descent() + paint.ascent()) / 2);
                int base_x = (int) (bounds.width() - textMargin - (int)paint.measureText(statusOnText));
                canvas.drawText(statusOnText, base_x, base_y, paint);
                paint.setColor(floatingColor);
                canvas.drawCircle(bounds.height() / 2, bounds.height() / 2, (bounds.height() / 2) - statusPadding, paint);
            }
        }else{
        	// The closed branch mirrors the open one: onPosition is parked at the right end and
        	// offPosition moves right.
        	onPosition = bounds.width() - (bounds.height() / 2);
            if (offPosition < bounds.width() - (bounds.height() / 2)) {
                paint.setColor(statusOnColor);
                canvas.drawRoundRect(bounds, bounds.height() / 2, bounds.height() / 2, paint);
                paint.setColor(statusOffColor);
                // Same formula as the open branch; the knob now moves right, so alpha climbs from
                // 0 at the left end toward 255 at the right.
                alpha = 255 + (int) ((offPosition - onPosition) * 255 / animRange);
                if (alpha > 255) {
                    alpha = 255;
                }
                paint.setAlpha(alpha);
                canvas.drawRoundRect(bounds, bounds.height() / 2, bounds.height() / 2, paint);
                paint.setColor(textColor);
                paint.setAlpha(alpha);
                paint.setTextSize(textSize);
                paint.setTextAlign(Paint.Align.LEFT);
                int base_y = (int) (bounds.height() / 2 - (paint.descent() + paint.ascent()) / 2);
                // The off label is left-aligned at textMargin.
                int base_x = textMargin;
                canvas.drawText(statusOffText, base_x, base_y, paint);
                paint.setColor(floatingColor);
                paint.setAlpha(255);
                canvas.drawCircle(offPosition, bounds.height() / 2, (bounds.height() / 2) - statusPadding, paint);
                offPosition += moveDistance;
                invalidate();
            }else{
                alpha = 0;
                paint.setAlpha(255);
                paint.setColor(statusOffColor);
                canvas.drawRoundRect(bounds, bounds.height() / 2, bounds.height() / 2, paint);
                paint.setColor(textColor);
                paint.setTextSize(textSize);
                paint.setTextAlign(Paint.Align.LEFT);
                int base_y = (int) (bounds.height() / 2 - (paint.descent() + paint.ascent()) / 2);
                int base_x = textMargin;
                canvas.drawText(statusOffText, base_x, base_y, paint);
                paint.setColor(floatingColor);
                // Idle closed state: the knob is fixed at the right end.
                canvas.drawCircle(bounds.width() - bounds.height() / 2, bounds.height() / 2, (bounds.height() / 2) - statusPadding, paint);
            }
        }
    }
  
    /**
     * Rounds up: 15 with a factor of 1.5 gives 22.5, then 23.
     */
    private static int dpToPx(int dp, float radio) {
        return (int)Math.ceil(dp * radio);
    }

    public interface OnSwitchStatusChangeListener{
        void onStatusChanged(boolean status);
    } 
}
