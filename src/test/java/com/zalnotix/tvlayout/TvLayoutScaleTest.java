/*
 * Checks, under Robolectric, that the Tv layouts convert a child's size, margins and padding from
 * design px to screen px when the child is added. TvLayoutConfig.init has to run first, because it
 * sets the static screenWidth and screenHeight before any layout is built. The same child is then
 * moved to a second layout to show that each view is scaled only once.
 */
package com.zalnotix.tvlayout;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A 640x360 px screen against the 1920x1080 design: every design px becomes a third.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w640dp-h360dp-land-mdpi")
public class TvLayoutScaleTest {

    @Test
    public void childrenWrittenForTheDesignSizeAreScaledToTheScreen() {
        Context context = RuntimeEnvironment.getApplication();
        // With the mdpi qualifier one dp is one px, so the 640dp by 360dp screen is 640 by 360 px.
        // That is a third of 1920 by 1080 on each axis.
        TvLayoutConfig.init(context, 1920, 1080);
        assertEquals(640, TvLayoutConfig.screenWidth);
        assertEquals(360, TvLayoutConfig.screenHeight);

        TvFrameLayout frame = new TvFrameLayout(context);
        View child = new View(context);
        child.setPadding(30, 60, 90, 120);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(300, 150);
        params.leftMargin = 60;
        params.topMargin = 90;
        // The asserts below run without any measure or layout pass, so the division by three must
        // already have happened inside addView.
        frame.addView(child, params);

        assertEquals(100, child.getLayoutParams().width);
        assertEquals(50, child.getLayoutParams().height);
        assertEquals(20, params.leftMargin);
        assertEquals(30, params.topMargin);
        assertEquals(10, child.getPaddingLeft());
        assertEquals(20, child.getPaddingTop());
        assertEquals(30, child.getPaddingRight());
        assertEquals(40, child.getPaddingBottom());

        // A view added again (moved to another Tv layout) is not scaled twice; MATCH_PARENT stays.
        frame.removeView(child);
        TvLinearLayout linear = new TvLinearLayout(context);
        // No params are passed, so the child keeps its already scaled 100 px width; scaling it a
        // second time would give about 33.
        linear.addView(child);
        View full = new View(context);
        linear.addView(full, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 3));
        assertEquals(100, child.getLayoutParams().width);
        assertEquals(10, child.getPaddingLeft());
        // MATCH_PARENT is the constant -1, not a size, so it has to pass through unscaled.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, full.getLayoutParams().width);
        // 3 design px scale to exactly 1 screen px.
        assertEquals(1, full.getLayoutParams().height);
    }
}
