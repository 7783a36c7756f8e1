/*
 * Shows playback status over the video: a loading spinner, a channel error panel, the EPG view and
 * a time-shift label. All of these are driven by EventBus events, delivered on the main thread
 * while the view is attached. A start event records the current channel, and later replay and EPG
 * events are ignored unless their channel id matches it. A select event hides the spinner and arms
 * a four-second message. That message clears the spinner, the EPG and the error panel unless a
 * start event removes it first.
 */
package com.gartera.ui.widget.live;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyviria.ppcore.Timer;
import com.gartera.res.R;
import com.gartera.bean.TvReleaseList;
import com.gartera.event.BufferingUpdateEvent;
import com.gartera.event.EpgVodUpdateEvent;
import com.gartera.event.PlayErrorEvent;
import com.gartera.event.PlayOnBufferEvent;
import com.gartera.event.PlayOnReplayEvent;
import com.gartera.event.PlaySelectEvent;
import com.gartera.event.PlayStartEvent;
import com.gartera.ui.view.ImageProgress;
import com.zalnotix.tvlayout.TvFrameLayout;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class PlayLayout extends TvFrameLayout {

    private ChannelErrorLayout channelErrorLayout;
    private EpgView epgView;
    private ImageProgress loadingProgress;
    private TextView timeShiftStatus;
    private ImageView stopButton;

    /**
     * Null until the first start event, so replay and EPG updates that arrive before then are
     * dropped.
     */
    private TvReleaseList currentChannel;

    /**
     * Reset each time playback starts; no other code in this class reads or changes it.
     */
    private Timer timer = new Timer();

    public PlayLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public PlayLayout(Context context) {
        this(context, null);
    }

    public PlayLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void hideStop() {
        stopButton.setVisibility(GONE);
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_play, this);
        channelErrorLayout = (ChannelErrorLayout) findViewById(R.id.channel_error_layout);
        epgView = (EpgView) findViewById(R.id.epg_view);
        loadingProgress = (ImageProgress) findViewById(R.id.live_tv_loading_progress);
        timeShiftStatus = (TextView) findViewById(R.id.time_shift_status);
        stopButton = (ImageView) findViewById(R.id.play_stop);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Guarded so that a repeated attach does not register twice, which EventBus rejects with
        // an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PlayErrorEvent event) {
        // The error panel appears only when the event names a channel, but the spinner and EPG are
        // hidden either way.
        if (event.channel != null) {
            channelErrorLayout.showError(event.channel);
        }
        setImageProgress(GONE);
        updateEpg(GONE, null);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PlayStartEvent event) {
        // Cancels the cleanup armed by a select event so that it cannot hide the spinner for the
        // new playback.
        if (handler.hasMessages(1)) {
            handler.removeMessages(1);
        }

        currentChannel = event.channel;
        channelErrorLayout.hide();
        setImageProgress(VISIBLE);
        hideStop();
        // A positive time-shift value shows the label and hides the EPG, while still handing the
        // EPG the new channel.
        if (event.timeShift > 0) {
            timeShiftStatus.setVisibility(VISIBLE);
            updateEpg(GONE, event.channel);
        } else {
            timeShiftStatus.setVisibility(GONE);
            updateEpg(VISIBLE, event.channel);
        }
        currentChannel = event.channel;
        timer.reset();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(BufferingUpdateEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PlaySelectEvent event) {
        setImageProgress(GONE);
        handler.sendEmptyMessageDelayed(1, 4000);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PlayOnBufferEvent event) {
        hideStop();
        if (event.timeShift > 0) {
            updateEpg(GONE, event.channel);
            timeShiftStatus.setVisibility(VISIBLE);
        } else {
            updateEpg(VISIBLE, event.channel);
            timeShiftStatus.setVisibility(GONE);
        }

        setImageProgress(VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PlayOnReplayEvent event) {
        // The event is dropped if either channel is missing or their ids differ.
        if (currentChannel == null || event.channel == null || event.channel.getId() != currentChannel.getId()) {
            return;
        }
        Log.e("PlayLayout", "PlayOnReplayEvent");
        updateEpg(GONE, null);
        setImageProgress(GONE);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EpgVodUpdateEvent event) {
        if (currentChannel == null || event.channelId != currentChannel.getId()) {
            return;
        }
        epgView.onEvent(event);
    }

    private void setImageProgress(int visibility) {
        loadingProgress.setVisibility(visibility);
        // Any value other than the three visibility constants changes visibility but neither
        // starts nor stops the animation.
        switch (visibility) {
            case VISIBLE:
                loadingProgress.startProgress();
                break;
            case INVISIBLE:
            case GONE:
                loadingProgress.stopProgress();
                break;
        }
    }

    private void updateEpg(int visibility, TvReleaseList channel) {
        epgView.setVisibility(visibility);
        // A null channel only toggles visibility and keeps the channel the EPG already holds.
        if (channel != null) {
            epgView.setChannel(channel);
        }
    }

    /**
     * Field initializers run during construction, so this handler exists before any event arrives;
     * the no-argument Handler binds to the looper of the thread that builds the view.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 is the only one used: the delayed cleanup sent when a select event
            // arrives.
            if (msg.what == 1) {
                loadingProgress.setVisibility(GONE);
                loadingProgress.stopProgress();
                updateEpg(GONE, null);
                channelErrorLayout.hide();
            }
        }
    };
}
