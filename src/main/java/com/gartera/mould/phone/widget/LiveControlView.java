/*
 * Overlay drawn above the player with top and bottom control bars, a clock, a battery gauge and
 * the current channel's name and programme title. One BroadcastReceiver, registered only while
 * attached, updates the gauge on battery broadcasts and the clock on time broadcasts. The view is
 * itself the Runnable for a 6-second auto-hide timer that touches and showing the controls
 * restart. As AnimationListener on the bottom slide-out it decides whether only the bars or the
 * whole overlay go. The lock button toggles a locked state that blocks back and search clicks and
 * keeps the bars hidden.
 */
package com.gartera.mould.phone.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartera.bean.TvReleaseList;
import com.gartera.config.AppLocaleConfig;
import com.gartera.listener.OnRefreshListener;
import com.gartera.mould.phone.ResourceIds;
import com.gartera.mould.phone.event.BackClickEvent;
import com.gartera.mould.phone.event.SearchClickEvent;
import com.gartera.util2.EpgTitleUpdater;
import com.zalnotix.tvlayout.TvFrameLayout;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 直播控制视图，播放器上层控制部件
 */
public class LiveControlView extends TvFrameLayout implements View.OnClickListener,
        Animation.AnimationListener, Runnable {

    private RelativeLayout topLayout;   // 上部按钮布局
    private RelativeLayout bottomLayout; // 底部布局
    private TextView timeView; // 系统时间
    private ElectricityView electricityView; // 电量view
    private BroadcastReceiver batteryReceiver; // 广播接收器
    private IntentFilter intentFilter; // intent Filter意图过滤器
    private ImageView backButton; // 返回按钮
    private ImageView searchButton; // 搜索按钮
    private ImageView settingButton; // 设置按钮
    private ImageView lockButton; // 锁屏按钮
    private TextView channelNameView; // 频道名称（竖屏底部）
    private TextView channelInfoView; // 节目单（竖屏底部）
    /**
     * Set when locking; while true, the end of the slide-out hides only the two bars and leaves
     * this overlay visible. Cleared on unlock and at the start of run.
     */
    private boolean unlockPending; // 等待解锁
    /**
     * Changed only by the lock button; while true, back and search clicks are ignored and showing
     * the controls keeps both bars GONE.
     */
    private boolean locked; // 锁屏状态
    private Context context; // 上下文
    private OnRefreshListener noControlListener; // 不操作监听事件

    public LiveControlView(Context context) {
        this(context, null);
    }

    public LiveControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 设置 不操作监听器
     * @param noControlListener 不操作监听器
     */
    public void setNoControlListener(OnRefreshListener noControlListener) {
        this.noControlListener = noControlListener;
    }

    /**
     * @return 锁屏状态
     */
    public boolean isLocked() {
        return locked;
    }

    /**
     * 初始化参数
     * @param context 上下文
     */
    private void init(Context context) {
        AppLocaleConfig.getInstance().applyLocale();
        this.context = context;
        //添加直播控制view
        inflate(context, ResourceIds.layout.live_control_layout, this);
        //返回按钮
        backButton = (ImageView) findViewById(ResourceIds.id.back);
        // 搜索按钮
        searchButton = (ImageView) findViewById(ResourceIds.id.search);
        // 设置按钮
        settingButton = (ImageView) findViewById(ResourceIds.id.setting);
        // 电量view
        electricityView = (ElectricityView) findViewById(ResourceIds.id.electricity);
        // 频道名称
        channelNameView = (TextView) findViewById(ResourceIds.id.channel_name);
        // 节目名称
        channelInfoView = (TextView) findViewById(ResourceIds.id.channel_info);
        // 时间view
        timeView = (TextView) findViewById(ResourceIds.id.time);
        // 顶部布局
        topLayout = (RelativeLayout) findViewById(ResourceIds.id.top_layout);
        // 底部布局
        bottomLayout = (RelativeLayout) findViewById(ResourceIds.id.bottom_layout);
        // 锁屏按钮
        lockButton = (ImageView) findViewById(ResourceIds.id.lock_menu);
        // Back, lock and search all route to onClick, which tells them apart by identity against
        // the stored fields.
        backButton.setOnClickListener(this);
        lockButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        //广播接收器
        batteryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering also delivers the
                // current battery state at once; every other action in the filter (time set,
                // minute tick, time-zone change) only redraws the clock.
                if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                    updateBattery(intent);
                } else {
                    updateTime();
                }
            }
        };
        //意图过滤器 可用来过滤该类型对应的广播
        intentFilter = new IntentFilter(Intent.ACTION_TIME_CHANGED);
        //添加动作
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        //添加时区
        intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        //添加电量动作广播
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
    }

    /**
     * Registration is paired with the unregister in onDetachedFromWindow; the clock is also set
     * here because ACTION_TIME_TICK only arrives at the next minute boundary.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        //使用registerReceiver() 方法注册
        context.registerReceiver(batteryReceiver, intentFilter);
        //更新时间
        updateTime();
    }

    /**
     * 设置 是否显示
     * @param visible 是否显示
     */
    public void setControlsVisible(boolean visible) {
        // Showing: unless locked, both bars become visible and slide in, with fillAfter keeping
        // their end state; when locked they stay GONE. Either way the overlay itself becomes
        // visible and the 6-second hide timer restarts.
        if (visible) {
            //是否锁屏 锁屏后 view的显示
            if (!locked) {
                topLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                //上部分显示动画
                Animation topIn = AnimationUtils.loadAnimation(context, ResourceIds.anim.live_top_popup_in);
                topIn.setFillAfter(true);
                topLayout.startAnimation(topIn);
                //底部显示动画
                Animation bottomIn = AnimationUtils.loadAnimation(context, ResourceIds.anim.live_bottom_popup_in);
                bottomIn.setFillAfter(true);
                bottomLayout.startAnimation(bottomIn);
            } else {
                topLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
            }
            //控制view也显示
            setVisibility(VISIBLE);
            resetHideTimer();
        } else {
            // The slide-out runs only when both bars are on screen, and the listener sits on the
            // bottom animation so onAnimationEnd settles the final visibility. If either bar is
            // already hidden, as after locking, the whole overlay goes GONE at once with no
            // animation.
            if (topLayout.isShown() && bottomLayout.isShown()) {
                //顶部隐藏动画
                Animation topOut = AnimationUtils.loadAnimation(context, ResourceIds.anim.live_top_popup_out);
                topOut.setFillAfter(true);
                topLayout.startAnimation(topOut);
                //底部隐藏动画
                Animation bottomOut = AnimationUtils.loadAnimation(context, ResourceIds.anim.live_bottom_popup_out);
                bottomOut.setFillAfter(true);
                bottomLayout.startAnimation(bottomOut);
                bottomOut.setAnimationListener(this);
            } else {
                //控制view也隐藏
                setVisibility(GONE);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops any pending hide callback so it cannot run after detaching; the unregister is
        // wrapped because Context.unregisterReceiver throws IllegalArgumentException for a
        // receiver that is not registered.
        removeCallbacks(this);
        try {
            context.unregisterReceiver(batteryReceiver);
        } catch (Exception e) {

        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch on this view pushes the auto-hide back by restarting the 6-second countdown
        // before the normal handling.
        resetHideTimer();
        return super.onTouchEvent(event);
    }

    /**
     * 更新电量
     * @param intent 意图 过滤对应类型的广播
     */
    private void updateBattery(Intent intent) {
        //电池剩余电力 百分比（电量）
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        //电池电量总值
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Integer percentage from level and scale, e.g. level 37 with scale 50 gives 3700 / 50 =
        // 74; with no level extra the defaults give 0 * 100 / 100 = 0.
        electricityView.setProgress(level * 100 / scale);
    }

    /**
     * 更新系统时间
     */
    private void updateTime() {
        // Builds a 24-hour time with the minute zero-padded but the hour not, e.g. 9:05 or 21:30.
        if (timeView != null) {
            //系统日历
            Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
            //当前分钟
            int minuteInt = calendar.get(Calendar.MINUTE);
            String minute = "" + minuteInt;
            if (minuteInt < 10) {
                minute = "0" + minute;
            }
            //设置显示小时和分钟
            timeView.setText(calendar.get(Calendar.HOUR_OF_DAY) + ":" + minute);
        }
    }

    /**
     * 设置频道名称和节目单（竖屏）
     * @param currentChannel 当前频道
     */
    public void setChannel(TvReleaseList currentChannel) {
        // A null channel leaves the previous name and programme text on screen; otherwise the
        // programme title is filled in by EpgTitleUpdater from the channel id into the given
        // TextView.
        if (currentChannel != null) {
            // 电视频道名称
            channelNameView.setText(currentChannel.getName());
            //显示 节目单数据
            EpgTitleUpdater.showEpgTitle(currentChannel.getId(), channelInfoView);
        }
    }

    /**
     * 设置隐藏时间元素
     */
    private void resetHideTimer() {
        // Removing before posting keeps a single pending hide callback, so each call moves the
        // hide to 6000 ms after the latest activity.
        removeCallbacks(this);
        //延迟隐藏设置
        postDelayed(this, 6000);
    }

    @Override
    public void onClick(View v) {
        // Back and search do nothing while locked; the lock button always responds so the user can
        // unlock.
        if (backButton == v && !locked) {
            //返回键
            EventBus.getDefault().post(new BackClickEvent());
        } else if (v == lockButton) {
            //锁屏按钮
            locked = !locked;
            // Locking sets unlockPending before hiding, so the slide-out ends with just the bars
            // GONE and the overlay still shown; unlocking clears it and shows the controls, which
            // also restarts the hide timer.
            if (locked) {
                //锁屏
                lockButton.setImageResource(ResourceIds.drawable.live_close_lock);
                unlockPending = true;
                setControlsVisible(false);
            } else {
                //关闭锁屏
                lockButton.setImageResource(ResourceIds.drawable.live_open_lock);
                unlockPending = false;
                setControlsVisible(true);
            }
        } else if (v == searchButton && !locked) {
            //搜索按钮
            EventBus.getDefault().post(new SearchClickEvent());
        }
    }

    @Override
    public void run() {
        // Clearing the flag first means the auto-hide always ends with the whole overlay GONE,
        // either after its slide-out or at once when the bars are already hidden, even if they
        // were last hidden by locking.
        unlockPending = false;
        //不显示控制view
        setControlsVisible(false);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Reached only through the bottom slide-out. With a lock pending only the bars become
        // GONE; otherwise the pending hide is cancelled and the overlay itself goes GONE.
        if (unlockPending) {
            topLayout.setVisibility(GONE);
            bottomLayout.setVisibility(GONE);
        } else {
            removeCallbacks(this);
            setVisibility(GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
