/*
 * Reports whether a view draws its children in a custom order.
 */
package com.lordara.ui.cupcake.widget;

public interface ChildDrawingOrderProvider {
    boolean isDrawingOrderEnabled();
}
