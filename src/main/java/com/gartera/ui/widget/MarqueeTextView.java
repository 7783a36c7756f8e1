/*
 * CenturyTextView that changes only isFocused, answering true at all times; its three constructors
 * pass their arguments straight to the parent.
 */
package com.gartera.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.gartera.ui.view.century.CenturyTextView;

public class MarqueeTextView extends CenturyTextView
{
    public MarqueeTextView(Context context)
    {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    // Always report focus so the marquee keeps scrolling
    @Override
    public boolean isFocused() {
        return true;
    }
}
