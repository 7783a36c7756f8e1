/*
 * Exercises custom text and control widgets hosted in Robolectric activities: AutoSlideTextView's
 * timed slides, GradientProgressBar after a resize, SoundControlView's volume and measuring,
 * IndicatorView's cursor steps and HoverView's child selection and hover drawing. Views sit in a
 * FrameLayout and the main looper is idled so layout runs. Where a widget times itself on a
 * real-clock timer, the test also sleeps, because idling the looper does not move that clock. Some
 * tests pass simply by drawing without throwing.
 */
package com.lordara.ui.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View.MeasureSpec;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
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
        // Lets the first layout and any starting work finish before texts are set.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);

        slide.setTexts(Arrays.asList("first", "second"));
        TextView text = slide.getAutoSlideTextVeiw();
        // The first text is shown at once, before any timer fires.
        assertEquals("first", text.getText().toString());

        // The exit is timed on a java.util.Timer (1 s), then the slides run on the main looper.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        // A real sleep is needed because the java.util.Timer runs on wall-clock time, which looper
        // idling does not advance.
        Thread.sleep(1200);
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals("second", text.getText().toString());
    }

    @Test
    public void autoSlideTextViewStartedWithoutTextsStaysStill() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AutoSlideTextView slide = new AutoSlideTextView(activity);
        slide.setDuration(1);
        // The slide is started while detached and with no texts at all.
        slide.startSlide();
        FrameLayout root = new FrameLayout(activity);
        root.addView(slide, new FrameLayout.LayoutParams(300, 60));
        activity.setContentView(root);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // The first draw (its onDraw alone, as the host draws no frames) slides the empty text
        // in; no slide-out follows.
        slide.onDraw(new Canvas(Bitmap.createBitmap(300, 60, Bitmap.Config.ARGB_8888)));
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        Thread.sleep(1200);
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        // After the timer's interval and the looper's work, the text must still be empty.
        assertEquals("", slide.getAutoSlideTextVeiw().getText().toString());
    }

    @Test
    public void scrollTextViewDrawsBeforeItsTextIsSet() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScrollTextView scroll = new ScrollTextView(activity);
        // The view is laid out without a measure pass or any text; the test passes if draw does
        // not throw.
        scroll.layout(0, 0, 200, 40);
        scroll.draw(new Canvas(Bitmap.createBitmap(200, 40, Bitmap.Config.ARGB_8888)));
    }

    /**
     * Native graphics mode gives the drawn bitmap real pixels for the colour check.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void gradientProgressBarFollowsAResize() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GradientProgressBar bar = new GradientProgressBar(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(bar, new FrameLayout.LayoutParams(100, 10));
        activity.setContentView(root);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Progress 50 is painted once the looper runs the queued update.
        bar.setProgress(50);
        ShadowLooper.idleMainLooper();

        // The bar is resized from 100 to 200 px wide, and the filled part must follow the new
        // width: x = 90 falls inside the 100 px that half of 200 gives.
        bar.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(10, MeasureSpec.EXACTLY));
        bar.layout(0, 0, 200, 10);
        Bitmap out = Bitmap.createBitmap(200, 10, Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(out));
        // Half of the new width carries the bar's colour (default layer progress_Bg).
        assertEquals(Integer.toHexString(out.getPixel(90, 5)), 0xFF1E88E5, out.getPixel(90, 5));
    }

    @Test
    public void soundControlViewKeepsItsLevelOverARelayout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SoundControlView sound = new SoundControlView(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(sound, new FrameLayout.LayoutParams(54, 294));
        activity.setContentView(root);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(sound.requestFocus());
        // Three up-key presses while focused raise the music volume three steps.
        for (int i = 0; i < 3; i++) {
            sound.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        }

        // A relayout measures the view again, then it redraws.
        sound.requestLayout();
        sound.measure(MeasureSpec.makeMeasureSpec(54, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(294, MeasureSpec.EXACTLY));
        sound.draw(new Canvas(Bitmap.createBitmap(54, 294, Bitmap.Config.ARGB_8888)));
        AudioManager audio = (AudioManager) activity.getSystemService(Activity.AUDIO_SERVICE);
        // The expected level is three tenths of the stream maximum in integer arithmetic; for
        // example, a maximum of 15 gives 45 / 10 = 4.
        assertEquals(3 * audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 10,
                audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void soundControlViewMeasuresWithoutAHeight() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SoundControlView sound = new SoundControlView(activity);
        // As inside a vertical scroll view.
        sound.measure(MeasureSpec.makeMeasureSpec(54, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        assertEquals(0, sound.getMeasuredHeight());
    }

    @Test
    public void indicatorViewStepsFromWhereTheCursorSettled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IndicatorView indicator = new IndicatorView(activity);
        // Three dots, each with a label.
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
        // Two steps right and two back left end on the first dot, index 0.
        int[] keys = {KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_LEFT,
                KeyEvent.KEYCODE_DPAD_LEFT};
        for (int key : keys) {
            assertTrue(indicator.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key)));
            // Frames until the cursor stands on its dot (10 px a frame).
            for (int frame = 0; frame < 30; frame++) {
                indicator.draw(canvas);
            }
        }
        // The listener's last report must be dot 0, showing that each step started from where the
        // cursor had settled.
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

        // Focusing the card marks its child selected, and moving focus to another view clears
        // that.
        assertTrue(card.requestFocus());
        assertTrue(label.isSelected());
        other.requestFocus();
        assertFalse(label.isSelected());
    }

    @Test
    public void hoverViewDrawsATransparentHoverColour() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HoverView card = new HoverView(activity);
        // With a fully transparent hover colour, drawing in the hover state must not throw.
        card.setBackgroundHoverColor(Color.TRANSPARENT);
        card.layout(0, 0, 200, 123);
        card.setStateAsHover();
        card.draw(new Canvas(Bitmap.createBitmap(200, 123, Bitmap.Config.ARGB_8888)));
    }
}
