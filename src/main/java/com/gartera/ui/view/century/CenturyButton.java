/*
 * Button that switches between the regular and the heavy face from CenturyTypefaces: regular when
 * built, heavy while focused or selected, regular again when either ends. Whichever of
 * onFocusChanged or setSelected ran last decides the face, so losing focus while still selected
 * drops back to regular.
 */
package com.gartera.ui.view.century;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.Button;

public class CenturyButton extends Button {

    public CenturyButton(Context context) {
        super(context);
        applyTypeface(context);
    }

    public CenturyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(context);
    }

    public CenturyButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTypeface(context);
    }

    private void applyTypeface(Context context) {
        // CenturyTypefaces returns null when the config asks for the system typeface, and
        // setTypeface then leaves the platform default face.
        setTypeface(CenturyTypefaces.getTypeface(context, false));
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        setTypeface(CenturyTypefaces.getTypeface(getContext(), focused));
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        setTypeface(CenturyTypefaces.getTypeface(getContext(), selected));
    }
}
