/*
 * Builds a focusable horizontal row in code: an icon at its natural size, then a single-line name
 * that takes the remaining width. Both children copy the row's drawable state, so selector icons
 * and state-based text colours follow the row's focus. setMarquee switches the name between a
 * trailing ellipsis and a scrolling marquee.
 */
package com.gartera.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of the live menu: an icon followed by its name. The name scrolls while marquee is on.
 */
public class ItemLiveMenu extends LinearLayout {

    private ImageView iconView;
    private TextView nameView;

    public ItemLiveMenu(Context context) {
        this(context, null);
    }

    public ItemLiveMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setFocusable(true);
        int gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                context.getResources().getDisplayMetrics());
        setPadding(gap, gap, gap, gap);

        iconView = new ImageView(context);
        // Lets a selector drawable on the icon change image as the row gains or loses focus.
        iconView.setDuplicateParentStateEnabled(true);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        nameView = new TextView(context);
        nameView.setSingleLine(true);
        nameView.setDuplicateParentStateEnabled(true);
        // Width 0 with weight 1 gives the name all the width left after the icon and margin, so a
        // long name is cut or scrolled instead of widening the row.
        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        params.leftMargin = gap;
        addView(nameView, params);
        // Sets the trailing ellipsis from the start, before any caller picks a mode.
        setMarquee(false);
    }

    public void setImageResource(int resId) {
        iconView.setImageResource(resId);
    }

    public void setText(String text) {
        nameView.setText(text);
    }

    public CharSequence getText() {
        return nameView.getText();
    }

    public void setMarquee(boolean marquee) {
        nameView.setEllipsize(marquee ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
        // -1 repeats the marquee for as long as it runs; a marquee only moves while its TextView
        // is selected, hence setSelected.
        nameView.setMarqueeRepeatLimit(-1);
        nameView.setSelected(marquee);
    }
}
