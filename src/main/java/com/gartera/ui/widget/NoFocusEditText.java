/*
 * CenturyEditText that always reports itself focused and draws a thin underline in a fixed colour
 * beneath its text.
 */
package com.gartera.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.gartera.ui.view.century.CenturyEditText;

public class NoFocusEditText extends CenturyEditText {

    private Paint underlinePaint;

    public NoFocusEditText(Context context) {
        this(context, null);
    }

    /**
     * The one-argument constructor chains here, so the underline paint exists whichever
     * constructor is used.
     */
    public NoFocusEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        underlinePaint = new Paint();
        underlinePaint.setAntiAlias(true);
        underlinePaint.setColor(Color.parseColor("#f2464a56"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after the text, along the bottom edge, running from one pixel above it at the left
        // to the bottom at the right.
        canvas.drawLine(0, getHeight() - 1, getWidth(), getHeight(), underlinePaint);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
