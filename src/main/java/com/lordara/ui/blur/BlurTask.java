package com.lordara.ui.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;

/**
 * Background asynchronous blur process. The resultant bitmap is returned in {@link BlurCallback}.
 *
 */
public class BlurTask extends AsyncTask<Bitmap, Void, Bitmap> {
    private Bitmap source;
    private BlurCallback callback;
    private int radius;
    private int overlayColor;
    private int cropHeight;
    private Context context;
    private int tintColor;
    private int scale;

    /**
     * configure must be called before execute; until then the context and source are null.
     */
    public BlurTask(BlurCallback callback) {
        this.callback = callback;
    }

    /**
     * @param context    used to access the Renderscript.
     * @param bitmap     source bitmap to blur.
     * @param radius     Blur radius (1..25).
     * @param cropHeight crop height for blurred background (let the foreground stay sharp).
     *                   Set to 0 if the foreground should be blurred.
     * @param overlay    color for overlay over the blurred bitmap on screen.
     * @param tintColor  color painted over the blurred area. Set to 0 if no effect is required.
     * @param scale      downscale factor applied before blurring.
     */
    public void configure(Context context, Bitmap bitmap, int radius, int cropHeight, int overlay, int tintColor, int scale) {
        // Copies the input into a fresh ARGB_8888 bitmap on the calling thread. The background
        // work then reads only this copy, so the caller may change or recycle the original once
        // this returns.
        source = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        new Canvas(source).drawBitmap(bitmap, 0, 0, null);
        this.context = context;
        this.radius = radius;
        this.cropHeight = cropHeight;
        this.overlayColor = overlay;
        this.tintColor = tintColor;
        this.scale = scale;
    }

    @Override
    protected Bitmap doInBackground(Bitmap... params) {
        // The execute arguments are ignored; all input comes from configure.
        return Blur.blur(context, source, radius, cropHeight, overlayColor, tintColor, scale);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        // Runs on the main thread; a null callback simply drops the result.
        if (callback != null) {
            callback.onBlurred(result);
        }
    }

    public interface BlurCallback {
        void onBlurred(Bitmap blurredBitmap);
    }
}
