/*
 * Holds an item's bounds rectangle, which callers edit directly, and a label, index and count
 * exposed through getters only.
 */
package com.lordara.ui.cupcake.widget;

import android.graphics.Rect;

public class ItemInfo {
    public Rect bounds = new Rect();
    private String label;
    private int index;
    private int count;

    public String getLabel() {
        return label;
    }

    public int getIndex() {
        return index;
    }

    public int getCount() {
        return count;
    }

}
