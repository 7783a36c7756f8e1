/*
 * Adjusts window brightness and the music stream volume from a vertical drag distance, relative to
 * values captured at the start of the gesture. saveOriginal must run first; BrightnessVolumeView
 * calls it on each TouchDownEvent. adjustBrightness and adjustVolume then subtract the drag in
 * pixels times a per-pixel step from those originals, clamp the result, apply it, and update the
 * optional icon and percentage text. Brightness is handled on a 0–255 scale and volume on the
 * stream's 0–max range.
 */
package com.gartera.mould.phone.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartera.GarteraApplication;
import com.zalnotix.tvlayout.TvLayoutConfig;

public class BrightnessVolumeController {

    private static BrightnessVolumeController instance;

    public static BrightnessVolumeController getInstance() {
        if (instance==null) {
            synchronized (BrightnessVolumeController.class) {
                instance = new BrightnessVolumeController();
            }
        }
        return instance;
    }

    private BrightnessVolumeController() {
    }

    private float originBrightness;
    private int originVolume;
    /**
     * Both step sizes read TvLayoutConfig.screenWidth once, when the singleton is created, so
     * later changes to that value are not reflected.
     */
    private float brightnessPerPixel = 255f / TvLayoutConfig.screenWidth;

    private AudioManager audioManager = (AudioManager) GarteraApplication.init().getSystemService(Context.AUDIO_SERVICE);
    private int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    private float volumePerPixel = (float) maxVolume / TvLayoutConfig.screenWidth;

    public void saveOriginal(Activity activity) {
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        // A value of -1 means the window follows the system setting, so the system value (0–255)
        // is read. Otherwise the window's 0–1 value is scaled to 0–255.
        if (attributes.screenBrightness == -1) {
            originBrightness = readScreenBrightness(activity);
        } else {
            originBrightness = attributes.screenBrightness * 255;
        }
        originVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public void adjustBrightness(Activity activity, int fixedPixelCount, ImageView icon, int normalIconId, TextView progress) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();

        // Dragging up gives a negative count and raises brightness. Example: a screen width of
        // 1080 gives a step of about 0.236; starting from 100, a count of -200 gives about 147,
        // shown as 57%.
        float brightness = originBrightness - fixedPixelCount * brightnessPerPixel;
        if (brightness < 0) {
            brightness = 0;
        } else if (brightness > 255) {
            brightness = 255;
        }
        attributes.screenBrightness = brightness / 255;
        window.setAttributes(attributes);

        if (progress != null) {
            int percent = (int) (brightness * 100 / 255);
            progress.setText(percent + "%");
        }

        if (icon != null) {
            icon.setImageResource(normalIconId);
        }
    }

    public int readScreenBrightness(Activity activity) {
        int value = 0;
        ContentResolver cr = activity.getContentResolver();
        try {
            // Falls back to 0 when the setting is missing.
            value = Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    public void adjustVolume(Context context, int fixedPixelCount, ImageView icon, TextView progress, int normalIconId, int closeIconId) {
        // The cast truncates. Example: with max 15, width 1080, an original volume of 7 and a
        // count of -540, 7 + 7.5 = 14.5 becomes 14, shown as 93%.
        int targetVolume = (int) (originVolume - fixedPixelCount * volumePerPixel);
        if (targetVolume < 0) {
            targetVolume = 0;
        } else if (targetVolume > maxVolume) {
            targetVolume = maxVolume;
        }
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, targetVolume, AudioManager.FLAG_ALLOW_RINGER_MODES);
        int percent = targetVolume * 100 / maxVolume;

        if (progress != null) {
            progress.setText(percent + "%");
        }

        if (icon != null) {
            // The mute icon appears only at exactly 0%.
            if (percent == 0) {
                icon.setImageResource(closeIconId);
            } else {
                icon.setImageResource(normalIconId);
            }
        }
    }
}
