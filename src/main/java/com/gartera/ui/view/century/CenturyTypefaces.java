/*
 * Loads each font asset on first request and caches it in a static field, so all themed views
 * share one Typeface per weight for the life of the process. When LiveTvConfig asks for the system
 * typeface it returns null instead, which callers pass on to setTypeface.
 */
package com.gartera.ui.view.century;

import android.content.Context;
import android.graphics.Typeface;

import com.gartera.config.LiveTvConfig;

public class CenturyTypefaces {
    private static Typeface romanTypeface;
    private static Typeface heavyTypeface;

    public static Typeface getTypeface(Context context, boolean heavy) {
        // This check runs before the cache, so turning the option on takes effect at once even
        // after both faces are cached.
        if (LiveTvConfig.getInstance().isUserSystemTypeface()) {
            return null;
        }
        String fontName = heavy ? "fonts/Avenir_Heavy.otf" : "fonts/Avenir_Roman.otf";
        if (heavy) {
            if (heavyTypeface != null) {
                return heavyTypeface;
            }
        } else {
            if (romanTypeface != null) {
                return romanTypeface;
            }
        }
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontName);
        if (heavy) {
            heavyTypeface = typeface;
        } else {
            romanTypeface = typeface;
        }
        return typeface;
    }
}
