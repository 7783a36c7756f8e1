/*
 * Shows the channel banner: number, name, logo, time-shift, favourite and lock icons, and the
 * names of the current and next programs for today. setChannel fills the banner and then shows
 * today's EPG from EpgCacheManager, or asks the manager for it. onEvent shows it once a matching
 * successful update arrives. RefreshTask checks once a second, while the view is visible and
 * attached, whether the current program has ended and redisplays the cached EPG if so.
 * setVisibility and the window attach callbacks start and stop that task.
 */
package com.gartera.ui.widget.live;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lordara.base.timer.TimerManager;
import com.gartera.res.ResourceIds;
import com.gartera.bean.EpgData;
import com.gartera.bean.EpgPrograms;
import com.gartera.bean.TvReleaseList;
import com.gartera.config.LiveTvConfig;
import com.gartera.data.manager.EpgCacheManager;
import com.gartera.event.EpgVodUpdateEvent;
import com.gartera.ui.view.century.CenturyTextView;
import com.gartera.util.DateUtils;
import com.gartera.util2.UrlUtil;
import com.zalnotix.tvlayout.TvLinearLayout;
import com.zalnotix.tvlayout.TvRelativeLayout;

import java.util.List;

public class EpgView extends TvRelativeLayout {

    private TextView channelNumberView;

    private TextView channelNameView;

    private ImageView logoView;

    private CenturyTextView nowText;

    private CenturyTextView laterText;

    private TextView channelNumberInfoView;

    private TvLinearLayout nowLayout;

    private TvLinearLayout laterLayout;

    private ImageView timeShiftIcon;

    private ImageView lockIcon;

    private ImageView collectIcon;

    private ImageView timeShiftLeftIcon;

    private ImageView timeShiftRightIcon;

    private TextView timeShiftText;


    private TvReleaseList channel;

    private int channelId;

    private Context context;

    private EpgCacheManager epgCacheManager;

    /**
     * Timer task shared by setVisibility and the attach and detach callbacks.
     */
    private RefreshTask refreshTask;
    /**
     * End time of the program last shown as current; 0 until showEpg finds one, and kept unchanged
     * when a later call finds none.
     */
    private long currentProgramEnd;


    public EpgView(Context context) {
        this(context, null);
    }

    public EpgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EpgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        initViews(context);

        epgCacheManager = EpgCacheManager.getInstance();
        // The refresh task is created after initViews.
        refreshTask = new RefreshTask();
    }


    protected void initViews(Context context) {
        this.context = context;
        View contentView = View.inflate(context, ResourceIds.layout.layout_tv_channel_info, this);

        channelNumberView = (TextView) contentView.findViewById(ResourceIds.id.epg_channel_number_num);
        channelNumberInfoView = (TextView) contentView.findViewById(ResourceIds.id.epg_channel_number_info_text);
        channelNameView = (TextView) contentView.findViewById(ResourceIds.id.layout_epg_view_name);
        logoView = (ImageView) contentView.findViewById(ResourceIds.id.layout_epg_view_image);
        nowText = (CenturyTextView) contentView.findViewById(ResourceIds.id.layout_epg_now_text);
        laterText = (CenturyTextView) contentView.findViewById(ResourceIds.id.layout_epg_later_text);
        channelNameView.setSingleLine(true);
        laterText.setSingleLine(true);
        nowText.setSingleLine(true);

        nowLayout = (TvLinearLayout) contentView.findViewById(ResourceIds.id.layout_epg_now_layout);
        laterLayout = (TvLinearLayout) contentView.findViewById(ResourceIds.id.layout_epg_later_layout);

        nowText.setText(ResourceIds.StringIds.tv_epg_now_name_default);
        laterLayout.setVisibility(View.INVISIBLE);
        timeShiftIcon = (ImageView) contentView.findViewById(ResourceIds.id.channelTimeShift);
        lockIcon = (ImageView) contentView.findViewById(ResourceIds.id.channelLock);
        collectIcon = (ImageView) contentView.findViewById(ResourceIds.id.ivChannelCollect);

        timeShiftLeftIcon = (ImageView) contentView.findViewById(ResourceIds.id.epv_view_time_shift_left);
        timeShiftRightIcon = (ImageView) contentView.findViewById(ResourceIds.id.epv_view_time_shift_right);
        timeShiftText = (TextView) contentView.findViewById(ResourceIds.id.epv_view_time_shift_text);

        // Time-shift arrows and text are removed when the config is free or live time shift is
        // off; nothing here shows them again.
        if (LiveTvConfig.getInstance().isFree() || !LiveTvConfig.getInstance().isLiveTvTimeShift()) {
            timeShiftLeftIcon.setVisibility(GONE);
            timeShiftRightIcon.setVisibility(GONE);
            timeShiftText.setVisibility(GONE);
        }
    }

    public void setChannel(TvReleaseList channel) {
        if (channel != null) {
            // The logo is only loaded again when the channel id differs from the last one, so
            // reopening the same channel keeps the image already shown.
            if (channelId != channel.getId()) {
                Glide.with(context).load(UrlUtil.resolveUrl(channel.getLogo())).skipMemoryCache(true).into(logoView);
            }
            channelId = channel.getId();
            channelNumberView.setText(String.valueOf(channel.getNum()));
            channelNameView.setText(channel.getName());
            this.channel = channel;
            if (channel.isTimeShift()) {
                timeShiftIcon.setImageResource(ResourceIds.drawable.channel_info_time_focus);
                timeShiftIcon.setVisibility(VISIBLE);
            } else {
                timeShiftIcon.setVisibility(GONE);
            }

            if (channel.isFav()) {
                collectIcon.setVisibility(VISIBLE);
            } else {
                collectIcon.setVisibility(GONE);
            }

            if (channel.isLock()) {
                lockIcon.setVisibility(VISIBLE);
            } else {
                lockIcon.setVisibility(GONE);
            }

            String date = DateUtils.getCurrentDate();
            // The cache is looked up by channel id and today's date; on a miss the default text
            // stays until onEvent delivers the data.
            boolean isHasEpg = epgCacheManager.hasCache(this.channel.getId(), date);
            logDebug("isHasEpg:" + isHasEpg);
            if (isHasEpg) {
                showEpg(epgCacheManager.loadEpg(this.channel.getId(), date));
            } else {
                nowText.setText(ResourceIds.StringIds.tv_epg_now_name_default);
                laterLayout.setVisibility(View.INVISIBLE);
                epgCacheManager.requestEpg(this.channel.getId(), date);
            }
        }
    }

    /**
     * Walks the programs in list order and stops at the first one that is either on now (begin
     * before now, end at or after now) or not yet begun. Example with 8:00-9:00 and 9:00-10:00 at
     * 9:30: index 0 is over, index 1 is on, so it becomes now; nextPosition is 2, which is past
     * the end, so the later line is hidden. At 7:30, index 0 is upcoming, so there is no now name
     * and it is shown as later.
     */
    private void showEpg(EpgData epgData) {
        String nowProgramName = null;
        String laterProgramName = null;
        if (epgData != null) {
            List<EpgPrograms> epgPrograms = epgData.getPrograms();
            if (epgPrograms != null) {
                long date = System.currentTimeMillis();
                logDebug("currentTime:" + date);
                int nextPosition = -1;

                for (int i = 0; i < epgPrograms.size(); i++) {
                    EpgPrograms epgProgram = epgPrograms.get(i);
                    long beginTime = epgProgram.getBeginTime();
                    long endTime = epgProgram.getEndTime();
                    if (date > beginTime && date <= endTime) {
                        nextPosition = i + 1;
                        nowProgramName = epgProgram.getName();
                        currentProgramEnd = endTime;
                        break;
                    } else {
                        // Nothing is on now; the upcoming program is shown as "later"
                        if (date <= epgProgram.getBeginTime()) {
                            nextPosition = i;
                            break;
                        }
                    }
                }

                if (nextPosition != -1 && nextPosition < epgPrograms.size()) {
                    EpgPrograms epgProgram = epgPrograms.get(nextPosition);
                    laterProgramName = epgProgram.getName();
                }

                logDebug("laterName:" + laterProgramName);

            }

            // The now layout is made visible here but never hidden; only its text falls back to
            // the default.
            if (nowProgramName != null) {
                nowLayout.setVisibility(VISIBLE);
                nowText.setText(nowProgramName);
            } else {
                nowText.setText(ResourceIds.StringIds.tv_epg_now_name_default);
            }
            if (laterProgramName != null) {
                laterLayout.setVisibility(VISIBLE);
                laterText.setText(laterProgramName);
            } else {
                laterLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            Log.e("EpgView", "epgList is null");
            nowText.setText(ResourceIds.StringIds.tv_epg_now_name_default);
            laterLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Redisplays only for a successful update of the channel shown now and for today's date; other
     * events are ignored.
     */
    public void onEvent(EpgVodUpdateEvent event) {
        if (channel != null && channel.getId() == event.channelId && event.result) {
            String date = DateUtils.getCurrentDate();
            if (date.equals(event.date)) {
                showEpg(epgCacheManager.loadEpg(channel.getId(), date));
            }
        }
    }

    /**
     * Every visibility change also starts or stops the refresh task, so a hidden banner does no
     * per-second work.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            refreshTask.reschedule();
        } else {
            refreshTask.cancelScheduled();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reattaching while visible restarts the task that detaching cancelled.
        if (getVisibility() == VISIBLE) refreshTask.reschedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        refreshTask.cancelScheduled();
        super.onDetachedFromWindow();
    }

    // Refreshes the EPG once the current program has ended, checking every second while visible
    // and attached
    private class RefreshTask extends TimerManager.Task {
        @Override
        protected void onActive() {
            long now = System.currentTimeMillis();
            // When no program was current, currentProgramEnd stays in the past, so the cached EPG
            // is loaded and shown again on every tick.
            if (currentProgramEnd < now && channel != null) {
                String date = DateUtils.getCurrentDate();
                showEpg(epgCacheManager.loadEpg(channel.getId(), date));
            }
            // Reschedules itself every time, so the check repeats every 1000 ms until cancelled (on
            // hiding or detaching).
            reschedule();
        }

        /**
         * Cancelling first keeps a single pending schedule of this task.
         */
        private void reschedule() {
            cancelScheduled();
            TimerManager.getInstance().schedule(this, 1000);
        }

        private void cancelScheduled() {
            TimerManager.getInstance().cancel(this);
        }
    }

    private void logDebug(String info) {
        // Concatenating with an empty string lets a null message print as "null".
        Log.e("EpgView", "" + info);
    }
}
