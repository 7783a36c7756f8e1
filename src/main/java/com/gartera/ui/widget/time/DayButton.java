/*
 * Builds a focusable button with two stacked lines of text, sized from dimension resources scaled
 * by the TV layout factor. On every draw it picks its background and text colors from its own
 * selected flag and its focus. Selected takes priority over focused, and focused over the plain
 * state. setSelect changes the flag and forces a redraw, and position is an index that callers set
 * and read back.
 */
package com.gartera.ui.widget.time;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnotix.tvlayout.TvLayoutConfig;
import com.zalnotix.tvlayout.TvLinearLayout;
import com.gartera.res.R;

public class DayButton extends TvLinearLayout {

    private TextView primaryText;
    private TextView secondaryText;
    /**
     * Placeholder values; initViews replaces all three with resolved color resources.
     */
    private int normalColor = -1;
    private int selectedColor = -1;
    private int focusedColor = -1;
    private int position;

    /**
     * Kept apart from View's own selected state; only setSelect changes it.
     */
    private boolean selected = false;

    public DayButton(Context context) {
        super(context);
        initViews(context);
    }

    public DayButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public DayButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        final float textSize1 = context.getResources().getDimension(R.dimen.global_t_04) * TvLayoutConfig.scale;
        final float textSize2 = context.getResources().getDimension(R.dimen.global_t_06) * TvLayoutConfig.scale;
        setFocusable(true);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        // One params object is shared by both texts, centering each one in the vertical stack.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        primaryText = new TextView(context);
        // The scaled sizes are already in pixels, hence COMPLEX_UNIT_PX rather than sp.
        primaryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize1);
        primaryText.setLayoutParams(params);

        secondaryText = new TextView(context);
        secondaryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2);
        secondaryText.setLayoutParams(params);

        normalColor = ContextCompat.getColor(context, R.color.global_c_03);
        selectedColor = ContextCompat.getColor(context, R.color.global_c_04);
        focusedColor = ContextCompat.getColor(context, R.color.global_c_02);

        addView(primaryText);
        addView(secondaryText);

        setBackgroundResource(R.drawable.bg_time_shift_button);
    }

    public void setText(String primaryText, String secondaryText) {
        if (this.primaryText != null) {
            this.primaryText.setText(primaryText);
        }

        if (this.secondaryText != null) {
            this.secondaryText.setText(secondaryText);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Checked first, so a selected button keeps the selected look even while it has focus.
        if (selected) {
            setBackgroundResource(R.color.global_c_05);
            primaryText.setTextColor(normalColor);
            secondaryText.setTextColor(selectedColor);
        } else if (isFocused()) {
            setBackgroundResource(R.color.global_c_01);
            primaryText.setTextColor(focusedColor);
            secondaryText.setTextColor(focusedColor);
        } else {
            setBackgroundResource(R.drawable.bg_time_shift_normal);
            primaryText.setTextColor(normalColor);
            secondaryText.setTextColor(selectedColor);
        }
    }

    public void setSelect(boolean selected) {
        this.selected = selected;
        // Forces a redraw so that onDraw applies the new state.
        invalidate();
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
