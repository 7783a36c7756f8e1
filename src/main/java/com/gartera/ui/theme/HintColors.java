/*
 * Resolves the input-hint colour resource to an ARGB int for the given context.
 */
package com.gartera.ui.theme;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.gartera.res.R;

/**
 * Colour of hint text in the app's input fields.
 */
public final class HintColors {

    private HintColors() {
    }

    /**
     * ContextCompat.getColor chooses the themed or the plain lookup by platform level, so the call
     * works on old and new API levels alike.
     */
    public static int getHintColor(Context context) {
        return ContextCompat.getColor(context, R.color.phone_text_hint);
    }
}
