/*
 * Single-line input field for a scaled TV layout, built on CenturyEditText. initView scales the
 * padding, sets text size and colour, and installs a watcher that swaps the background between the
 * empty and filled selectors after each edit. dispatchKeyEvent lets the owner stop left and right
 * D-pad keys from leaving the field through the consumeLeft and consumeRight flags.
 */
package com.gartera.ui.view.century;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;

import com.lordara.base.utils.StringUtils;
import com.zalnotix.tvlayout.TvLayoutConfig;
import com.gartera.res.ResourceIds;
import com.gartera.ui.theme.HintColors;

public class FocusEditText extends CenturyEditText {
    private boolean consumeRight;
    private boolean consumeLeft;
    /**
     * Pixel sizes are multiplied by this scale. With a scale of 1.5, the padding of 30 becomes 45
     * px and the left icon of 60 becomes 90 px square.
     */
    private float scale = 1.0f;
    private int padding;

    public FocusEditText(Context context) {
        super(context);
        initView(context);
    }

    public FocusEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FocusEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setHintTextColor() {
        setHintTextColor(HintColors.getHintColor(getContext()));
    }

    private void initView(Context context) {
        scale = TvLayoutConfig.scale;
        // The int cast truncates: a scale of 0.75 gives 22.5, stored as 22 px.
        padding = (int) (30 * scale);
        // The watcher fires only on text changes, so an empty field keeps this filled-state
        // background until its text first changes.
        setBackgroundResource(ResourceIds.drawable.edit_text_input_selector);
        addTextChangedListener(new BackgroundTextWatcher());
        setPadding(padding, 0, padding, 0);
        setSingleLine(true);
        setLines(1);
        // getDimension already returns pixels, so COMPLEX_UNIT_PX keeps the size from being
        // converted a second time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(ResourceIds.dimen.global_t_05));
        setTextColor(ContextCompat.getColor(getContext(), ResourceIds.color.global_c_02));
    }

    public void setConsumeLeft(boolean consumeLeft) {
        this.consumeLeft = consumeLeft;
    }

    public void setConsumeRight(boolean consumeRight) {
        this.consumeRight = consumeRight;
    }

    public void setDrawablesLeft(Drawable drawable) {
        // setCompoundDrawables draws the drawable with the bounds it already has, so they must be
        // set first or the icon has no size.
        drawable.setBounds(0, 0, (int) (60 * scale), (int) (60 * scale));
        setCompoundDrawables(drawable, null, null, null);
        setCompoundDrawablePadding((int) (15 * scale));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The superclass handles the key first, so cursor movement still happens; the flags only
        // change the result reported upward. With consumeLeft true, a left key is reported handled
        // even when the field did nothing, which keeps the parent from moving focus. Both key down
        // and key up are affected.
        boolean result = super.dispatchKeyEvent(event);
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
            result = consumeLeft || result;
        } else if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
            result = consumeRight || result;
        }
        return result;
    }

    private class BackgroundTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {


        }

        @Override
        public void afterTextChanged(Editable s) {
            // This also runs for setText calls, so clearing the text from code switches to the
            // empty-state background as well.
            updateBackground(s.toString());
        }

        private void updateBackground(String s) {
            if (StringUtils.isEmpty(s)) {
                setBackgroundResource(ResourceIds.drawable.edit_text_none_selector);
            } else {
                setBackgroundResource(ResourceIds.drawable.edit_text_input_selector);
            }
        }
    }
}
