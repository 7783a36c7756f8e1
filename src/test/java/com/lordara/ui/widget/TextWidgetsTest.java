package com.lordara.ui.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TextWidgetsTest {

    @Test
    public void autoSlideTextViewShowsItsTextsInTurn() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AutoSlideTextView slide = new AutoSlideTextView(activity);
        slide.setDuration(1);
        FrameLayout root = new FrameLayout(activity);
        root.addView(slide, new FrameLayout.LayoutParams(300, 60));
        activity.setContentView(root);
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);

        slide.setTexts(Arrays.asList("first", "second"));
        TextView text = slide.getAutoSlideTextVeiw();
        assertEquals("first", text.getText().toString());

        // The exit is timed on a java.util.Timer (1 s), then the slides run on the main looper.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        Thread.sleep(1200);
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals("second", text.getText().toString());
    }

    @Test
    public void indicatorViewStepsFromWhereTheCursorSettled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IndicatorView indicator = new IndicatorView(activity);
        indicator.setCursorInfo(3, new String[]{"a", "b", "c"});
        int[] moved = new int[1];
        indicator.setCursorChangerListener(new IndicatorView.CursorChangerListener() {
            public void onCursorMoved(int num) {
                moved[0] = num;
            }

            public int getTargetIndex(int num) {
                return num;
            }
        });
        // The class's own example: 470 px and 3 dots, so the cursor lands exactly on each dot.
        indicator.layout(0, 0, 470, 80);
        Canvas canvas = new Canvas(Bitmap.createBitmap(470, 80, Bitmap.Config.ARGB_8888));
        int[] keys = {KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_LEFT,
                KeyEvent.KEYCODE_DPAD_LEFT};
        for (int key : keys) {
            assertTrue(indicator.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key)));
            // Frames until the cursor stands on its dot (10 px a frame).
            for (int frame = 0; frame < 30; frame++) {
                indicator.draw(canvas);
            }
        }
        assertEquals(0, moved[0]);
    }

    @Test
    public void hoverViewSelectsItsChildrenWhileFocused() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        HoverView card = new HoverView(activity);
        TextView label = new TextView(activity);
        card.addView(label);
        root.addView(card, new FrameLayout.LayoutParams(200, 100));
        TextView other = new TextView(activity);
        other.setFocusable(true);
        root.addView(other);
        activity.setContentView(root);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        assertTrue(card.requestFocus());
        assertTrue(label.isSelected());
        other.requestFocus();
        assertFalse(label.isSelected());
    }
}
