/*
 * Text view that scrolls as a marquee without real focus: isFocused reports true whenever
 * ellipsize is MARQUEE, and TextView checks that before it runs the marquee. setEllipsize ties the
 * face to the mode through setChange: heavy with switching on for marquee, regular with switching
 * off otherwise.
 */
package com.gartera.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.gartera.ui.view.century.CenturyTextView;

public class AutoMarqueeTextView extends CenturyTextView {

    public AutoMarqueeTextView(Context context) {
        super(context);
    }

    public AutoMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoMarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setEllipsize(TextUtils.TruncateAt where) {
        super.setEllipsize(where);
        if (where == TextUtils.TruncateAt.MARQUEE) {
            setChange(true);
        } else {
            setChange(false);
        }
    }

    @Override
    public boolean isFocused() {
        return getEllipsize() == TextUtils.TruncateAt.MARQUEE ? true : super.isFocused();
    }
}
