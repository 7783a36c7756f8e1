/*
 * EditText with the same focus and selection switching between regular and heavy faces, plus
 * masking for numeric input types. At construction the regular face goes straight onto the paint
 * through applyTypeface, which subclasses can override because it is protected.
 */
package com.gartera.ui.view.century;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.widget.EditText;

public class CenturyEditText extends EditText {

    public CenturyEditText(Context context) {
        super(context);
        applyTypeface(context);
    }

    public CenturyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(context);
    }

    public CenturyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTypeface(context);
    }

    @Override
    public void setInputType(int type) {
        super.setInputType(type);
        // Only these three exact values match, so a numeric type with any other flag added skips
        // this branch and keeps plain echo.
        if (type == InputType.TYPE_NUMBER_VARIATION_PASSWORD
                || type == InputType.TYPE_CLASS_NUMBER
                || type == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD)) {
            // The face is reset to regular even if the field has focus, and then every typed
            // character is masked by the password transformation.
            setTypeface(resolveTypeface(getContext()));
            setTransformationMethod(new PasswordTransformationMethod());
        }
    }

    protected void applyTypeface(Context context) {
        getPaint().setTypeface(resolveTypeface(context));
    }

    /**
     * Subclasses can override this to change the face used at construction and when a numeric
     * input type is set.
     */
    public Typeface resolveTypeface(Context context) {
        return CenturyTypefaces.getTypeface(getContext(), false);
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
