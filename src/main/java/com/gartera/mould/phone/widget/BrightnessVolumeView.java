/*
 * Overlay that shows the brightness or volume level while the user drags; it starts hidden. It
 * listens on the event bus only while attached. A TouchDownEvent makes the shared controller
 * record the starting brightness and volume. Each FlaggedCount applies its count to volume when
 * flagged, or to brightness otherwise, and then shows the overlay. The context is cast to
 * Activity, so the view needs an activity context.
 */
package com.gartera.mould.phone.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartera.mould.phone.ResourceIds;
import com.gartera.mould.phone.model.FlaggedCount;
import com.gartera.mould.phone.event.TouchDownEvent;
import com.gartera.mould.phone.util.BrightnessVolumeController;
import com.zalnotix.tvlayout.TvFrameLayout;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class BrightnessVolumeView extends TvFrameLayout implements Runnable {
    private Context context;
    private ImageView iconView;
    private TextView progressView;

    public BrightnessVolumeView(Context context) {
        this(context, null);
    }

    public BrightnessVolumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(context, ResourceIds.layout.brightness_volume_view, this);
        iconView = (ImageView) findViewById(ResourceIds.id.icon);
        progressView = (TextView) findViewById(ResourceIds.id.progress);
        setVisibility(GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        // The pending hide is dropped together with the subscription, so nothing from this view
        // stays queued after detach.
        removeCallbacks(this);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(FlaggedCount event) {
        setVisibility(VISIBLE);
        if (event.isFlagged()) {
            BrightnessVolumeController.getInstance().adjustVolume(context, event.getCount(), iconView, progressView, ResourceIds.drawable.live_volume, ResourceIds.drawable.live_volume_close);
        } else {
            BrightnessVolumeController.getInstance().adjustBrightness((Activity) context, event.getCount(), iconView, ResourceIds.drawable.live_brightness, progressView);
        }
        // Rescheduling on every event keeps the overlay visible while counts keep arriving; it
        // hides one second after the last one.
        removeCallbacks(this);
        postDelayed(this, 1000);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(TouchDownEvent event) {
        BrightnessVolumeController.getInstance().saveOriginal((Activity) context);
    }

    @Override
    public void run() {
        setVisibility(GONE);
    }
}
