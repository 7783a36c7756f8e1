/*
 * TextView with three features: regular and heavy faces that follow focus and selection behind a
 * flag, an optional fade at the right edge when text nearly fills the view, and a forced bold
 * mode. typefaceChangeEnabled gates the focus and selection handlers. setChange and setBold write
 * it, and setBold also turns on fake bold. setGradient only stores a flag that the next draw
 * reads; it does not request a redraw.
 */
package com.gartera.ui.view.century;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

public class CenturyTextView extends TextView {

    private boolean typefaceChangeEnabled = true;
    private boolean gradientEnabled = false;

    public CenturyTextView(Context context) {
        super(context);
        applyTypeface(context);
    }

    public CenturyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(context);
    }

    public CenturyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTypeface(context);
    }

    private void applyTypeface(Context context) {
        setTypeface(CenturyTypefaces.getTypeface(context, false));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only when gradient is enabled: text that reaches the last 100 px gets a horizontal
        // shader fading from the text colour. For a 400 px wide view and 350 px of text, 350 >
        // 300, so the fade spans x = 300 to 400. Otherwise the text is drawn without a shader.
        getPaint().setShader(null);
        if (gradientEnabled) {
            String str = getText().toString();
            float width = getPaint().measureText(str, 0, str.length());

            // measureText sees the whole string as one line, so wrapped or multi-line text is
            // compared by its total length.
            if (width > getWidth() - 100) {
                int color = getCurrentTextColor();
                getPaint().setShader(new LinearGradient(getWidth() - 100, 0, getWidth(), 0, color, 1, Shader.TileMode.CLAMP));
            }
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (typefaceChangeEnabled) {
            setTypeface(CenturyTypefaces.getTypeface(getContext(), focused));
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (typefaceChangeEnabled) {
            setTypeface(CenturyTypefaces.getTypeface(getContext(), selected));
        }
    }

    public void setGradient(boolean gradientEnabled) {
        this.gradientEnabled = gradientEnabled;
    }

    /**
     * The flag also picks the face: enabling gives heavy and disabling gives regular, whatever the
     * current focus or selection.
     */
    public void setChange(boolean typefaceChangeEnabled) {
        this.typefaceChangeEnabled = typefaceChangeEnabled;
        setTypeface(CenturyTypefaces.getTypeface(getContext(), this.typefaceChangeEnabled));
    }

    public void setBold() {
        // Turning switching off keeps later focus and selection changes from putting the regular
        // face back.
        typefaceChangeEnabled = false;
        setTypeface(CenturyTypefaces.getTypeface(getContext(), true));
        getPaint().setFakeBoldText(true);
    }
}
