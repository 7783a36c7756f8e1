/*
 * Draws a blurred dark rectangle behind a card, shifted down by SHADOW_OFFSET and softened by a
 * SHADOW_RADIUS blur. The Rect is kept by reference, not copied.
 */
package com.lordara.ui.widget;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Draws the soft shadow of a hovered card. The rect is the card plus the strip below it kept
 * for the shadow (SHADOW_RADIUS + SHADOW_OFFSET px, HoverView's shadowHeight); the rect is read
 * at every draw, so its owner may update it in place.
 */
class ShadowDrawer {

    static final int SHADOW_RADIUS = 18;
    static final int SHADOW_OFFSET = 5;
    private static final int SHADOW_COLOR = Color.parseColor("#99000000");

    private final Rect rect;
    private final RectF shadowRect = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    ShadowDrawer(Rect rect) {
        this.rect = rect;
        paint.setColor(SHADOW_COLOR);
        // A NORMAL blur spreads the colour both inside and outside the drawn rectangle's edge.
        paint.setMaskFilter(new BlurMaskFilter(SHADOW_RADIUS, BlurMaskFilter.Blur.NORMAL));
    }

    void drawShadow(Canvas canvas) {
        // The card's outline moved down by the offset; the blur spreads it into the strip.
        int cardBottom = rect.bottom - SHADOW_RADIUS - SHADOW_OFFSET;
        // Example: rect 0,0,200,323 gives cardBottom 300, so the shadow spans top 5 to bottom 305,
        // and the 18 px blur fades it toward 323.
        shadowRect.set(rect.left, rect.top + SHADOW_OFFSET, rect.right, cardBottom + SHADOW_OFFSET);
        canvas.drawRect(shadowRect, paint);
    }
}
