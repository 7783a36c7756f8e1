/*
 * Produces a blurred copy of a bitmap, either synchronously through blur or on a background
 * AsyncTask through blurAsync. On API 17 and later it downscales the image and blurs it with
 * RenderScript's ScriptIntrinsicBlur. It then composes the result with an optional sharp top band,
 * a full overlay color and a tint over the blurred part. Below API 17 it uses NativeBlurProcess,
 * which is initialised when the class loads.
 */
package com.lordara.ui.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import me.kaede.androidjnisample.NativeBlurProcess;

/**
 * Blurs images.
 */
public class Blur {
    static {
        NativeBlurProcess.init();
    }

    /**
     * 模糊图片
     *
     * @param context    renderScript
     * @param bitmap     原图
     * @param radius     模糊因数(radius in 1..25)
     * @param cropHeight template中，底层部分的高度
     * @param overlay    压暗因数，为0则不压暗
     * @param tintColor  着色
     * @param scale      模糊比例，scale=2，高宽缩小到1/2
     * @return 返回模糊图片
     */
    public static Bitmap blur(Context context, Bitmap bitmap, int radius, int cropHeight, int overlay, int tintColor, int scale) {
        Bitmap blurred;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // API 17 以下没有 ScriptIntrinsicBlur，使用 native 模糊
            blurred = NativeBlurProcess.blur(bitmap, radius);
            // This path uses only radius and overlay; cropHeight, tintColor and scale are not
            // applied.
            Canvas canvas = new Canvas(blurred);
            if (overlay != 0) {
                canvas.drawColor(overlay);
            }
        } else {
            // A non-positive scale means no downscaling.
            if (scale <= 0) {
                scale = 1;
            }
            final int width = bitmap.getWidth() / scale;
            final int height = bitmap.getHeight() / scale;

            // Radius is clamped to 1..25, the range ScriptIntrinsicBlur accepts.
            if (radius <= 0) {
                radius = 1;
            } else if (radius > 25) {
                radius = 25;
            }

            Bitmap overlayBitmap;
            // With a sharp band the output stays at full size, otherwise it takes the downscaled
            // size; for example, a 1000x800 source with scale 2 gives 1000x800 with a band and
            // 500x400 without.
            if (cropHeight > 0) {
                overlayBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            } else {
                overlayBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            final Canvas overlayCanvas = new Canvas(overlayBitmap);

            final RenderScript rs = RenderScript.create(context);

            final ScriptIntrinsicBlur intrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            intrinsicBlur.setRadius(radius);

            Bitmap input = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            final Canvas inputCanvas = new Canvas(input);
            // Drawing through a 1/scale canvas shrinks the source into input, so the blur runs on
            // fewer pixels.
            inputCanvas.scale(1 / (float) scale, 1 / (float) scale);
            inputCanvas.drawBitmap(bitmap, 0, 0, null);

            Allocation tmpIn = Allocation.createFromBitmap(rs, input, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            Allocation tmpOut = Allocation.createTyped(rs, tmpIn.getType());

            blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            tmpIn.copyFrom(input);
            intrinsicBlur.setInput(tmpIn);
            intrinsicBlur.forEach(tmpOut);
            tmpOut.copyTo(blurred);

            final Rect srcRectFull = new Rect(0, 0, bitmap.getWidth(), cropHeight);
            if (cropHeight > 0) {
                overlayCanvas.drawBitmap(bitmap, srcRectFull, srcRectFull, null);
            }
            // Example with a 1000x800 source, scale 2 and cropHeight 200: the 500x400 blurred
            // image is read from row 100 down and stretched into rows 200..800 of the output,
            // below the sharp rows 0..200 copied just above.
            Rect srcRectBlurred = new Rect(0, cropHeight / scale, blurred.getWidth(), blurred.getHeight());
            Rect destRectBlurred = new Rect(0, cropHeight, overlayBitmap.getWidth(), overlayBitmap.getHeight());
            overlayCanvas.drawBitmap(blurred, srcRectBlurred, destRectBlurred, null);
            // The overlay color covers the whole output, sharp band included, while the tint below
            // covers only the blurred area.
            if (overlay != 0) {
                overlayCanvas.drawColor(overlay);
            }
            if (tintColor != 0) {
                Paint paint = new Paint();
                paint.setColor(tintColor);
                overlayCanvas.drawRect(destRectBlurred, paint);
            }

            // Frees the intermediate bitmap and the RenderScript objects once the composition is
            // drawn.
            input.recycle();
            tmpOut.destroy();
            tmpIn.destroy();
            intrinsicBlur.destroy();
            rs.destroy();
            // The result is the composed picture: sharp band, blurred rest, overlay and tint.
            blurred = overlayBitmap;
        }
        return blurred;
    }

    /**
     * 启动AsyncTask进行blur，支持回调
     * {@link Blur#blur(Context, Bitmap, int, int, int, int, int)}
     */
    public static void blurAsync(Context context, Bitmap bitmap, int radius, int cropHeight, int overlay, int tintColor, int scaleFactor, BlurTask.BlurCallback callback) {
        // Without a callback no task is started.
        if (callback != null) {
            BlurTask blurTask = new BlurTask(callback);
            blurTask.configure(context, bitmap, radius, cropHeight, overlay, tintColor, scaleFactor);
            blurTask.execute();
        }
    }
}
