/*
 * A time-shift panel for a TV channel, with a row of day buttons covering the last seven days
 * above a TimeShiftLineView timeline. Moving focus between day buttons shifts the timeline's play
 * time by one day. After a 500 ms pause in those moves, a PlayChannelEvent for the current channel
 * is posted on EventBus. The timeline reports back through OnTimeUpdateListener: a finished seek
 * posts a play event at once, and a play-time change reselects the day button whose date matches.
 * The methods share the scratch date and calendar objects and the selectedDay field, and
 * setChannel must run before any play event so the event carries a channel.
 */
package com.gartera.ui.widget.time;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lordara.base.timer.TimerManager;
import com.zalnotix.tvlayout.TvFrameLayout;
import com.zalnotix.tvlayout.TvLinearLayout;
import com.zalnotix.tvlayout.TvRelativeLayout;
import com.gartera.res.ResourceIds;
import com.gartera.bean.TvReleaseList;
import com.gartera.event.MenuKeyClickEvent;
import com.gartera.event.PlayChannelEvent;
import com.gartera.event.TimeShiftPauseEvent;

import de.greenrobot.event.EventBus;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 日期改变，分割线随当前位置改变时间
 * 日期focus改变 重新设置分割线时间
 */

public class TimeShiftView extends TvFrameLayout implements View.OnFocusChangeListener, TimeShiftLineView.OnTimeUpdateListener {

    /**
     * Used only to format the time written to the log in postPlayEvent; the static instances are
     * shared by every TimeShiftView.
     */
    private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private static final DateFormat monthDayFormat = new SimpleDateFormat("MM-dd");

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus 1, so the Sunday value 1 reads index 0; initViews
     * rebuilds it for each new instance.
     */
    private static String[] weekNames;

    private Context context;
    /**
     * calendar and date are scratch objects overwritten by initDays, updateLineTime,
     * onPlayTimeChanged and postPlayEvent, so no value in them lasts between calls.
     */
    private Calendar calendar = Calendar.getInstance();
    private Date date = new Date();

    /**
     * Index in dayLabels of the label shown on the first button; onPlayTimeChanged sets it to a
     * multiple of 7.
     */
    private int weekOffset = 0;
    /**
     * Play time waiting for postPlayRunnable; -1 means nothing is waiting.
     */
    private long pendingPlayTime = -1;

    private TvRelativeLayout nullLayout;
    private TvRelativeLayout normalLayout;
    private TvLinearLayout weekLayout;

    private TimeShiftLineView lineView;
    private TvReleaseList channel;

    private DayButton selectedDay;

    private OnDismissListener dismissListener;
    private IdleTimer idleTimer;

    /**
     * Set true only after initDays has built the buttons; until then, focus on a day button does
     * not move the timeline.
     */
    private boolean dayFocusable = false;
    private boolean defaultFocus = false;
    /**
     * Flipped by Enter when the timeline is not seeking; while true, every key event restarts the
     * idle timer.
     */
    private boolean paused = false;

    private static int focusAlpha = 0xEE;
    private static int unfocusAlpha = 0x5E;
    private static int margin = 20;

    /**
     * dayLabels and dayTimes run in parallel from position 0 (six days ago) to 6 (now), and
     * DayButton positions index into both.
     */
    private List<String> dayLabels = new ArrayList<>();
    private List<Long> dayTimes = new ArrayList<>();
    private List<DayButton> dayButtons = new ArrayList<>();

    /**
     * Debounced play post: updateLineTime cancels and re-posts this runnable, so only the last day
     * move within 500 ms reaches the player.
     */
    private Runnable postPlayRunnable = new Runnable() {
        @Override
        public void run() {
            if (pendingPlayTime != -1)
                postPlayEvent(pendingPlayTime);
        }
    };

    public TimeShiftView(Context context) {
        super(context);
        initViews(context);
    }

    public TimeShiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public TimeShiftView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * weekNames must be filled before initDays, because the day labels are built from it.
     */
    private void initViews(Context context) {
        this.context = context;
        setOnFocusChangeListener(this);


        // Order matters here: entry 0 (global_week_7) pairs with Calendar.SUNDAY, and the rest
        // follow in Calendar order.
        weekNames = new String[]{context.getString(ResourceIds.StringIds.global_week_7), context.getString(ResourceIds.StringIds.global_week_1), context.getString(ResourceIds.StringIds.global_week_2), context.getString(ResourceIds.StringIds.global_week_3), context.getString(ResourceIds.StringIds.global_week_4), context.getString(ResourceIds.StringIds.global_week_5), context.getString(ResourceIds.StringIds.global_week_6)};

        // Inflating with this view as root attaches the layout's children directly to the panel.
        View view = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.layout_time_shift, this);

        nullLayout = (TvRelativeLayout) view.findViewById(ResourceIds.ViewIds.layout_time_shift_null);
        normalLayout = (TvRelativeLayout) view.findViewById(ResourceIds.ViewIds.layout_time_shift_normal);

        weekLayout = (TvLinearLayout) view.findViewById(ResourceIds.ViewIds.time_shift_week);
        lineView = (TimeShiftLineView) view.findViewById(ResourceIds.ViewIds.time_shift_line_view);
        lineView.setOnFocusChangeListener(this);
        lineView.setOnTimeUpdateListener(this);

        // 设置星期
        lineView.setWeeks(weekNames);
        // The timer is only created here; it starts counting when resetIdleTimer is first called.
        idleTimer = new IdleTimer();
        initDays();
    }

    /**
     * One button per day from six days ago to today, each labelled with its week name over its
     * MM-dd date.
     */
    private void initDays() {
        // Counts down from i = 6 to 0, so position 0 is six days ago and position 6 is now. For i
        // = 6 the time is now minus 518,400,000 ms; the 1000L makes the product a long.
        long now = System.currentTimeMillis();
        for (int i = 6; i >= 0; i--) {
            long time = now - i * 24 * 60 * 60 * 1000L;
            date.setTime(time);
            calendar.setTime(date);
            dayTimes.add(time);
            // The label is "<week name>\n<MM-dd>", and refreshDays splits it at the newline into
            // the button's two text lines.
            dayLabels.add(weekNames[calendar.get(Calendar.DAY_OF_WEEK) - 1] + "\n" + monthDayFormat.format(date));
            DayButton button = new DayButton(context);
            button.setOnFocusChangeListener(this);
            // A zero width with weight 1 gives each of the seven buttons an equal share of the
            // row.
            weekLayout.addView(button, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            dayButtons.add(button);
        }
        dayFocusable = true;
        refreshDays(0);
    }

    public TimeShiftView.OnDismissListener getOnDismissListener() {
        return dismissListener;
    }

    public void setOnDismissListener(TimeShiftView.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Moves the timeline, lets onPlayTimeChanged pick the matching day button, then hands focus
     * back to the timeline.
     */
    public void setPlayTime(long playTime) {
        lineView.setPlayTime("setPlayTime", playTime);
        onPlayTimeChanged(playTime);
        defaultFocus = false;
        lineView.requestFocus();
    }

    public TvReleaseList getChannel() {
        return channel;
    }

    /**
     * channel must not be null, since its id and time-shift flag are read at once and passed to
     * the timeline.
     */
    public void setChannel(TvReleaseList channel) {
        this.channel = channel;
        lineView.setChannelId(channel.getId());
        lineView.setHaveTimeShift(channel.isTimeShift());
    }

    /**
     * Clamps the offset, then labels the buttons from dayLabels[offset] onward, so offset plus the
     * button count must not exceed the label count. With 7 labels, an offset of 7 becomes 7 - 1 -
     * 7 = -1 and is then clamped to 0.
     */
    private void refreshDays(int offset) {
        if (offset >= dayLabels.size()) offset = dayLabels.size() - 1 - dayButtons.size();
        if (offset < 0) offset = 0;
        int index = offset;
        for (DayButton button : dayButtons) {
            String label = dayLabels.get(index);
            String[] split = label.split("\n");
            button.setText(split[0], split[1]);
            // The stored position is the index into dayTimes that updateLineTime later reads.
            button.setPosition(index);
            index++;
        }
    }

    /**
     * The left and right arrow buttons page the days by 7. With only seven days, left from offset
     * 0 gives -7, which is reset to 0, and right gives 7 >= 7, which is reset to 0; in both cases
     * focus stays on the arrow.
     */
    @Override
    public View focusSearch(View focused, int direction) {
        View result;
        switch (direction) {
            case FOCUS_LEFT:
                if (focused.getId() == ResourceIds.ViewIds.time_shift_button_left) {
                    weekOffset -= 7;
                    if (weekOffset < 0) {
                        weekOffset = 0;
                        return focused;
                    } else {
                        refreshDays(weekOffset);
                    }
                }
                break;
            case FOCUS_DOWN:
                // Down from the timeline returns the last chosen day instead of letting the
                // geometric search pick the nearest button.
                if (focused.getId() == lineView.getId() && selectedDay != null) {
                    return selectedDay;
                }
                break;
            case FOCUS_RIGHT:
                if (focused.getId() == ResourceIds.ViewIds.time_shift_button_right) {
                    weekOffset += 7;
                    if (weekOffset >= dayLabels.size()) {
                        weekOffset = dayLabels.size() - 7;
                        return focused;
                    } else {
                        refreshDays(weekOffset);
                    }
                }
                break;
            default:
                result = super.focusSearch(focused, direction);
                return result;
        }
        result = super.focusSearch(focused, direction);
        return result;
    }

    @Override
    public void onFocusChange(View view, boolean focused) {
        logDebug("onFocusChange:" + view.getId() + "\t" + focused);
        if (focused) {
            if (view instanceof DayButton && dayFocusable) {
                int prefer = selectedDay != null ? selectedDay.getPosition() : -1;
                DayButton button = (DayButton) view;
                if (prefer != -1 && prefer != button.getPosition()) {
                    updateLineTime(button);
                }
            } else if (view instanceof TimeShiftLineView && selectedDay != null) {
                selectedDay.setSelect(true);
            }
        } else {
            if (view instanceof TimeShiftLineView) {
                if (selectedDay != null)
                    selectedDay.setSelect(false);
            } else if (view instanceof DayButton) {
                selectedDay = (DayButton) view;
            }
        }

    }

    /**
     * Defaults the selection to the last button, which is today at offset 0, when nothing has been
     * chosen yet.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        lineView.requestFocus();
        if (selectedDay == null && dayButtons != null && dayButtons.size() != 0) {
            selectedDay = dayButtons.get(dayButtons.size() - 1);
            selectedDay.setSelect(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        lineView.requestFocus();
    }

    /**
     * Moves the play time by exactly one day toward the button's day while keeping the time of
     * day. For example, a play time of 03-10 14:00 and a button at 03-08 gives 03-09 14:00. Across
     * months, 02-28 toward 03-01 compares months (1 < 2) and adds one day.
     */
    private void updateLineTime(DayButton button) {

        long playTime = lineView.getPlayTime();

        long epgTime = dayTimes.get(button.getPosition());

        date.setTime(playTime);
        String playDate = dateFormat.format(date);
        date.setTime(epgTime);
        String epgDate = dateFormat.format(date);


        logDebug("updateLineTime playTime:" + playDate + "\t" + epgDate);
        // Computed before the shift, so a play event is queued only when the original play date
        // differs from the button's date.
        boolean sameDay = playDate.equals(epgDate);

        date.setTime(playTime);
        calendar.setTime(date);
        int playMonth = calendar.get(Calendar.MONTH);
        int playDay = calendar.get(Calendar.DAY_OF_MONTH);

        date.setTime(epgTime);
        calendar.setTime(date);
        int epgMonth = calendar.get(Calendar.MONTH);
        int epgDay = calendar.get(Calendar.DAY_OF_MONTH);
        if (playMonth == epgMonth) {
            if (playDay != epgDay) {
                if (playDay > epgDay) {
                    playTime -= 1000 * 60 * 60 * 24;
                } else if (playDay < epgDay) {
                    playTime += 1000 * 60 * 60 * 24;
                }
            }
        } else if (playMonth > epgMonth) {
            playTime -= 1000 * 60 * 60 * 24;
        } else if (playMonth < epgMonth) {
            playTime += 1000 * 60 * 60 * 24;
        }
        lineView.setPlayTime("updateLineTime", playTime);
        if (!sameDay) {
            // Any earlier pending post is dropped, so quick repeated moves post just the final
            // time, 500 ms after the last move.
            removeCallbacks(postPlayRunnable);
            pendingPlayTime = playTime;
            postDelayed(postPlayRunnable, 500);
        }
    }

    /**
     * Sends an ACTION_TIME_SHIFT request carrying the current channel; setChannel must have run
     * first for the channel to be set.
     */
    private void postPlayEvent(long timeShift) {
        //播放
        date.setTime(timeShift);
        logDebug("postEven time:" + dateTimeFormat.format(date));
        PlayChannelEvent event = new PlayChannelEvent();
        event.timeShift = timeShift;
        event.action = PlayChannelEvent.ACTION_TIME_SHIFT;
        event.channel = channel;
        EventBus.getDefault().post(event);
    }

    /**
     * Menu is consumed here. Enter either confirms an ongoing timeline seek or toggles pause and
     * posts TimeShiftPauseEvent. In either case Enter still falls through to super, so children
     * also receive it.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (paused) {
            resetIdleTimer();
        }

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_MENU:
                    postEvent(new MenuKeyClickEvent());
                    return true;
                case KeyEvent.KEYCODE_NUMPAD_ENTER:
                case KeyEvent.KEYCODE_ENTER:
                    boolean isPost = lineView.isSeeking();
                    logDebug("isPost:" + isPost);
                    if (isPost) {
                        lineView.postSeekDone();
                    } else {
                        paused = !paused;
                        postEvent(new TimeShiftPauseEvent());
                    }
                    break;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    private void postEvent(Object event) {
        EventBus.getDefault().post(event);
    }

    /**
     * Requests focus for the timeline, guarded against lineView not being inflated yet.
     */
    public void setDefaultFocus(boolean defaultFocus) {
        this.defaultFocus = defaultFocus;
        if (this.lineView != null) this.lineView.requestFocus();
    }

    /**
     * restart cancels any earlier schedule first, so the dismiss fires 10 s after the last call
     * rather than after the first.
     */
    public void resetIdleTimer() {
        idleTimer.restart();
    }

    @Override
    public void onRangeChanged(long start, long end) {

    }

    @Override
    public void onSeekFinished(long playTime) {
        // A finished seek posts at once, without the 500 ms debounce used for day moves.
        postPlayEvent(playTime);
    }

    @Override
    public void onPlayTimeChanged(long playTime) {

        date.setTime(playTime);
        // DateFormat.format(Object) accepts the long as a Number, so the date object is not needed
        // for this line.
        String playDate = dateFormat.format(playTime);

        // position ends at dayTimes.size() when no day matches
        int position;

        for (position = 0; position < dayTimes.size(); position++) {
            date.setTime(dayTimes.get(position));
            String date = dateFormat.format(this.date);
            if (playDate.equals(date)) {
                break;
            }
        }
        int buttonIndex = position % 7;
        weekOffset = position - buttonIndex;
        refreshDays(weekOffset);
        for (int index = 0; index < dayButtons.size(); index++) {
            if (index == buttonIndex) {
                selectedDay = dayButtons.get(index);
                selectedDay.setSelect(true);
            } else dayButtons.get(index).setSelect(false);
        }

    }

    public interface OnDismissListener {

        void onDismiss();
    }

    /**
     * When it fires, it marks defaultFocus and asks the listener, if one is set, to dismiss the
     * panel.
     */
    private class IdleTimer extends TimerManager.Task {

        @Override
        protected void onActive() {
            defaultFocus = true;
            if (dismissListener != null)
                dismissListener.onDismiss();
        }

        private void restart() {
            cancel();
            TimerManager.getInstance().schedule(this, 10000);
        }

        private void cancel() {
            TimerManager.getInstance().cancel(this);
        }
    }

    /**
     * Logs at error level under the tag TimeShiftView; the "" prefix turns a null message into the
     * text "null".
     */
    private void logDebug(String message) {
        Log.e("TimeShiftView", "" + message);
    }
}
