/*
 * Checks the composition Blur.blur builds around its RenderScript pass on a 40 by 40 picture split
 * into black and white halves. The result must keep the full size, copy a band at the top sharp
 * and untinted, and lay the translucent red tint over the area below.
 */
package com.lordara.ui.blur;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Native graphics mode gives bitmaps real pixels, so getPixel reads what was actually drawn.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlurTest {

    @Test
    public void blurReturnsTheFullSizePictureWithSharpBandAndTintedRest() {
        // Left half black, right half white.
        Bitmap source = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 40; y++) {
            for (int x = 0; x < 40; x++) {
                source.setPixel(x, y, x < 20 ? Color.BLACK : Color.WHITE);
            }
        }

        // Blurred at half size; RenderScript's kernel itself does not run on the JVM, so only
        // the composition around it is checked.
        Bitmap result = Blur.blur(RuntimeEnvironment.getApplication(), source, 4, 10, 0, 0x80FF0000, 2);

        assertEquals(40, result.getWidth());
        assertEquals(40, result.getHeight());
        // The top cropHeight rows are copied sharp and untinted.
        assertEquals(Color.BLACK, result.getPixel(19, 5));
        assertEquals(Color.WHITE, result.getPixel(20, 5));
        // Below the band the tint lies over the picture.
        int tinted = result.getPixel(30, 30);
        // (30, 30) sits in the white half, where red and blue start equal, so the red tint must
        // lift red above blue; the hex value is the failure message.
        assertTrue(Integer.toHexString(tinted), Color.red(tinted) > Color.blue(tinted));
    }
}
