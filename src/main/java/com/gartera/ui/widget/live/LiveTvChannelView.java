/*
 * A remote-control side panel that shows four linked columns: channel categories, the channels of
 * the focused category, that channel's EPG programs, and a column of EPG days. focusSearch steers
 * left and right moves between the columns and slides the EPG and day panels in or out, while
 * settled focus on a row (reported through onGlobalFocusChanged) rebuilds the channel list or
 * loads EPG for the focused channel or date. EPG is read from the shared EpgCacheManager; on a
 * miss a spinner is shown and a request is made, and the answer arrives as an EventBus event that
 * is used only when it matches the channel id and date still awaited. Any key press other than
 * back restarts a ten-second inactivity timer, which reports through the no-control listener
 * unless EPG is still loading. Focus and event subscriptions are added in onAttachedToWindow and
 * removed in onDetachedFromWindow.
 */
package com.gartera.ui.widget.live;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnotix.tvlayout.TvLayoutConfig;
import com.zalnotix.tvlayout.TvFrameLayout;
import com.zalnotix.tvlayout.TvRelativeLayout;
import com.gartera.adapter.ChannelInfoAdapter;
import com.gartera.adapter.ChannelTypeAdapter;
import com.gartera.adapter.EpgDayAdapter;
import com.gartera.adapter.EpgProgramAdapter;
import com.gartera.base.R;
import com.gartera.bean.EpgData;
import com.gartera.bean.EpgDate;
import com.gartera.bean.EpgPrograms;
import com.gartera.bean.TvReleaseList;
import com.gartera.bean.TvTypeList;
import com.gartera.event.EpgVodUpdateEvent;
import com.gartera.config.LiveTvConfig;
import com.gartera.config.AppLocaleConfig;
import com.gartera.data.manager.ChannelDataManager;
import com.gartera.data.manager.EpgCacheManager;
import com.gartera.listener.OnChannelClickListener;
import com.gartera.listener.OnChannelTypeClickListener;
import com.gartera.listener.OnEpgClickListener;
import com.gartera.listener.OnNoControlListener;
import com.gartera.ui.view.ImageProgress;
import com.gartera.ui.view.century.CenturyTextView;
import com.gartera.ui.widget.ChannelListView;
import com.gartera.ui.widget.ChannelTypeItemView;
import com.gartera.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * The view is itself the Runnable that autoHideHandler posts, so run() is the inactivity timeout,
 * and it listens to global focus changes to track the focused row.
 */
public class LiveTvChannelView extends TvFrameLayout implements ViewTreeObserver.OnGlobalFocusChangeListener, Runnable {
    /**
     * These layout ids identify which column a focused row belongs to; focusSearch,
     * onGlobalFocusChanged, onFocusViewChanged and dispatchKeyEvent compare view ids against them
     * before casting to the matching item view class.
     */
    private static final int CHANNEL_TYPE_ITEM_ID = R.id.channel_type_item;
    private static final int CHANNEL_INFO_ITEM_ID = R.id.channel_info_item;
    private static final int EPG_CONTENT_ITEM_ID = R.id.epg_content_item;
    private static final int EPG_DAY_ITEM_ID = R.id.epg_day_item;
    /**
     * 10 * 1000 = 10,000 milliseconds, the delay startHideTimer passes to postDelayed.
     */
    private static final int AUTO_HIDE_DELAY = 10 * 1000;
    private Context context;
    private OnEpgClickListener onEpgClickListener; // 点击EPG回调
    private OnChannelTypeClickListener onChannelTypeClickListener; // 点击频道分类回调
    private OnNoControlListener noControlListener; // 无操作回调
    private TvTypeList currentType;
    private TvReleaseList currentChannel;
    /**
     * Saved list positions that onAttachedToWindow restores with setSelection.
     */
    private int channelIndex;
    private int typeIndex;
    /**
     * The channel whose EPG loadEpg looks up and whose id onEvent compares against an arriving EPG
     * result.
     */
    private int channelId;
    /**
     * Date string of the most recent loadEpg call; onEvent accepts only results for this date.
     */
    private String epgDate;
    /**
     * Cleared while an up or down key is held so focus moves during fast scrolling do not rebuild
     * lists or load EPG; dispatchKeyEvent sets it again and replays lastFocusView.
     */
    private boolean focusChangeEnabled;
    /**
     * True between showLoading and hideLoading; run() postpones the timeout and onEvent accepts
     * results only while it is set.
     */
    private boolean loading;
    /**
     * Updated on every global focus change, even while focus handling is disabled, so the row
     * where scrolling stops can be handled on key release.
     */
    private View lastFocusView;
    private CenturyTextView noChannelText, loadTextView;
    private ImageView levelDirectView;
    private TextView noEpgText;
    private TvRelativeLayout epgLayout;
    private ImageProgress imageProgress;
    private ChannelListView typeListView, channelListView, epgListView, dayListView;
    private List<TvTypeList> typeList;
    private List<TvReleaseList> channelList;
    private List<EpgPrograms> programList;
    private ChannelTypeAdapter typeAdapter;
    private ChannelInfoAdapter channelAdapter;
    private EpgProgramAdapter epgAdapter;
    private EpgDayAdapter dayAdapter;
    private OnChannelClickListener channelClickListener;
    private ObjectAnimator dayAnimator;
    private Handler autoHideHandler;
    private Handler focusHandler;
    private AnimatorSet epgAnimatorSet;

    public LiveTvChannelView(Context context) {
        this(context, null);
    }

    public LiveTvChannelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setFocusable(false);
        // Two separate main-thread handlers let stopHideTimer clear only timer tasks and
        // focusSearch clear only delayed focus requests, since removeCallbacksAndMessages(null)
        // empties a whole handler.
        autoHideHandler = new Handler(Looper.getMainLooper());
        focusHandler = new Handler(Looper.getMainLooper());
        initView();
    }

    private void initView() {
        // Inflates the layout into this frame; every findViewById below depends on it.
        inflate(context, R.layout.live_tv_channel_view, this);
        noChannelText = findViewById(R.id.no_channel_content);
        levelDirectView = findViewById(R.id.level_direct);
        noEpgText = findViewById(R.id.no_epg_content);
        loadTextView = findViewById(R.id.load_text_view);
        typeListView = findViewById(R.id.channel_type_list_view);
        channelListView = findViewById(R.id.channel_info_list_view);
        epgListView = findViewById(R.id.channel_epg_list_view);
        dayListView = findViewById(R.id.channel_day_list_view);
        epgLayout = findViewById(R.id.epg_layout);
        imageProgress = findViewById(R.id.image_progress);

        // channelList is refilled by updateChannelType each time a category is applied and then
        // handed to channelAdapter.
        channelList = new ArrayList<>();
        channelAdapter = new ChannelInfoAdapter(context);
        channelListView.setAdapter(channelAdapter);

        typeList = new ArrayList<>();
        typeAdapter = new ChannelTypeAdapter(context);
        typeListView.setAdapter(typeAdapter);

        programList = new ArrayList<>();
        epgAdapter = new EpgProgramAdapter(context);
        epgListView.setAdapter(epgAdapter);

        // The day adapter gets no list here; animateDayList only asks it to refresh before showing
        // it.
        dayAdapter = new EpgDayAdapter(context);
        dayListView.setAdapter(dayAdapter);
    }

    public void setNoControlListener(OnNoControlListener lsr) {
        noControlListener = lsr;
    }

    public void setChannelClickListener(OnChannelClickListener lsr) {
        channelClickListener = lsr;
    }

    public OnChannelTypeClickListener getOnChannelTypeClickListener() {
        return onChannelTypeClickListener;
    }

    public void setOnChannelTypeClickListener(OnChannelTypeClickListener lsr) {
        onChannelTypeClickListener = lsr;
    }

    /**
     * Replaces the categories and empties the channel list; a null argument leaves both empty.
     * Channels are not rebuilt here, only when setCurrentChannel or a focused category calls
     * updateChannelType.
     */
    public void setChannelData(List<TvTypeList> channels) {
        typeList.clear();
        channelList.clear();
        if (channels != null) {
            typeList.addAll(channels);
        }
        typeAdapter.setChannelTypes(typeList);
    }

    /**
     * Stopping first keeps at most one pending timeout, so each call pushes the deadline ten
     * seconds past the latest call.
     */
    public void startHideTimer() {
        stopHideTimer();
        autoHideHandler.postDelayed(this, AUTO_HIDE_DELAY);
    }

    public void setOnEpgClickListener(OnEpgClickListener onEpgClickListener) {
        this.onEpgClickListener = onEpgClickListener;
    }

    public void stopHideTimer() {
        // Empties autoHideHandler, which is only ever posted this view's run().
        autoHideHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Applies a category and channel position; with no categories it does nothing. An out-of-range
     * category index falls back to 0, e.g. 3 categories and index 5 give category 0.
     */
    public void setCurrentChannel(int index, int channelIndex) {
        if (typeList.size() == 0) return;
        typeIndex = index;
        this.channelIndex = channelIndex;

        if (typeList.size() > typeIndex) {
            currentType = typeList.get(typeIndex);
        } else if (typeList.size() > 0) {
            typeIndex = 0;
            currentType = typeList.get(0);
        }
        // Forced so the channel list is rebuilt even when the category object is unchanged.
        updateChannelType(currentType, true);

        // An out-of-range channel index becomes 0, but currentChannel and channelId then keep
        // their previous values.
        if (channelList.size() > this.channelIndex) {
            currentChannel = channelList.get(this.channelIndex);
            channelId = currentChannel.getId();
        } else {
            this.channelIndex = 0;
        }

        // The category highlight is set in both branches; the channel focus position is set only
        // when the adapter has rows.
        if (channelAdapter.getCount() != 0) {
            typeAdapter.setSelectedPosition(typeIndex);
            channelAdapter.setFocusPosition(this.channelIndex);
        } else {
            typeAdapter.setSelectedPosition(typeIndex);
        }
    }

    /**
     * Moves focus one column left or right based on the focused row's id, showing or hiding the
     * EPG and day panels on the way. For up, down or an unmatched id it returns the focused view
     * itself.
     */
    @Override
    public View focusSearch(View focused, int direction) {
        // A delayed focus request from an earlier move is dropped so it cannot pull focus back
        // after this newer move.
        focusHandler.removeCallbacksAndMessages(null);
        if (direction == FOCUS_LEFT) {
            // Channel to category: the EPG panel slides out if open, the channel row loses its
            // selected mark, and focus goes to the selected category row or the first row.
            if (focused.getId() == CHANNEL_INFO_ITEM_ID) {
                if (epgLayout.getVisibility() == VISIBLE) animateEpgLayout(false);
                View next = findSelectedChild(typeListView, true);
                ((ChannelItemView) focused).setSelected(false, true);
                if (next != null) focused = next;
            } else if (focused.getId() == EPG_CONTENT_ITEM_ID) {
                // 焦点在EPG节目列表，移动到频道列表
                ((EpgItemView) focused).setSelected(false, true);
                // Program to channel: the day panel is closed if open and focus returns to the
                // selected channel row.
                if (dayListView.getVisibility() == VISIBLE) animateDayList(false);
                View next = findSelectedChild(channelListView, true);
                if (next != null) focused = next;
            } else if (focused.getId() == EPG_DAY_ITEM_ID) {
                // 焦点在EPG日期列表，移动到节目列表
                if (programList.size() > 0) {
                    ((EpgDayItemView) focused).setSelected(true, true);
                    View next = findSelectedChild(epgListView, true);
                    if (next == null) {
                        epgListView.setSelection(0);
                        focused = epgListView.getChildAt(0);
                    } else focused = next;
                } else {
                    // With no programs, the day panel closes and focus skips straight back to the
                    // channel column.
                    animateDayList(false);
                    ((EpgDayItemView) focused).setSelected(false, true);
                    View next = findSelectedChild(channelListView, true);
                    if (next == null) {
                        channelListView.setSelection(0);
                        focused = channelListView.getChildAt(0);
                    } else focused = next;
                }
            }
        } else if (direction == FOCUS_RIGHT) {
            if (focused.getId() == CHANNEL_TYPE_ITEM_ID) {
                // 焦点在频道分类列表，移动到频道列表
                if (channelList.size() > 0) {
                    ((ChannelTypeItemView) focused).setSelected(true, true);
                    View next = findCurrentChannelView();
                    if (next != null) {
                        focused = next;
                    } else {
                        // setSelection only schedules a layout, so the current channel's row may
                        // not exist yet; after 80 ms the row tagged with currentChannel is looked
                        // up again and focused if present.
                        focusHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                View v = channelListView.findViewWithTag(currentChannel);
                                if (v != null) v.requestFocus();
                            }
                        }, 80);
                    }
                }
            } else if (focused.getId() == CHANNEL_INFO_ITEM_ID) {
                // 焦点在频道列表，移动到EPG节目列表
                ((ChannelItemView) focused).setSelected(true, true);
                // Channel to program: when a program row can be found, the EPG panel slides in if
                // hidden and focus goes there.
                View next = findSelectedChild(epgListView, true);
                if (next != null) {
                    if (epgLayout.getVisibility() != VISIBLE) animateEpgLayout(true);
                    focused = next;
                } else {
                    // No program row means the program list is not visible (loading or no EPG) or
                    // has no children, so the EPG panel is shown at once without sliding, the day
                    // panel opens, and its first row is focused after 20 ms; meanwhile the channel
                    // row keeps focus.
                    epgLayout.setTranslationX(0);
                    levelDirectView.setVisibility(INVISIBLE);
                    epgLayout.setVisibility(VISIBLE);
                    ((ChannelItemView) focused).setSelected(true, true);
                    animateDayList(true);
                    dayListView.setSelection(0);
                    focusHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dayListView.getChildAt(0).requestFocus();
                        }
                    }, 20);
                }
            } else if (focused.getId() == EPG_CONTENT_ITEM_ID) {
                // 焦点在EPG节目列表，移动到EPG日期列表
                if (dayListView.getVisibility() != VISIBLE) animateDayList(true);
                ((EpgItemView) focused).setSelected(true, true);
                // Program to day: the day panel opens if hidden and focus goes to the selected day
                // row or the first one.
                focused = findSelectedChild(dayListView, true);
            } else if (focused.getId() == EPG_DAY_ITEM_ID) {
            }
        }
        // The returned view is where the framework moves focus; returning the argument unchanged
        // keeps focus where it is.
        return focused;
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        // Marquee scrolling runs only on the focused row, so it is stopped on the row losing
        // focus.
        if (oldFocus != null) {
            if (oldFocus.getId() == CHANNEL_INFO_ITEM_ID) {
                ((ChannelItemView) oldFocus).setMarquee(false);
            } else if (oldFocus.getId() == CHANNEL_TYPE_ITEM_ID) {
                ((ChannelTypeItemView) oldFocus).setMarquee(false);
            } else if (oldFocus.getId() == EPG_CONTENT_ITEM_ID) {
                ((EpgItemView) oldFocus).setMarquee(false);
            }
        }
        // lastFocusView is stored after handling so an up or down key release can replay the row
        // that holds focus.
        onFocusViewChanged(newFocus);
        lastFocusView = newFocus;
    }

    /**
     * Does nothing while focusChangeEnabled is false, which lets a held up or down key scroll
     * without loading anything per row.
     */
    private void onFocusViewChanged(View view) {
        if (view != null && focusChangeEnabled) {
            if (view.getId() == CHANNEL_TYPE_ITEM_ID) {
                // Not forced, so focusing the category already shown does not rebuild its channel
                // list.
                updateChannelType((TvTypeList) view.getTag(), false);
                ((ChannelTypeItemView) view).setMarquee(true);
                ((ChannelTypeItemView) view).setSelected(false, true);
            } else if (view.getId() == CHANNEL_INFO_ITEM_ID) {
                ((ChannelItemView) view).setMarquee(true);
                ((ChannelItemView) view).setSelected(false, true);
                TvReleaseList model = (TvReleaseList) view.getTag();
                // A focused channel row loads that channel's EPG for today.
                if (model != null) onChannelSelected(model.getId());
            } else if (view.getId() == EPG_CONTENT_ITEM_ID) {
                ((EpgItemView) view).setSelected(false, true);
                ((EpgItemView) view).setMarquee(true);
            } else if (view.getId() == EPG_DAY_ITEM_ID) {
                // A focused day row loads EPG for that day for the current channelId.
                EpgDate model = (EpgDate) view.getTag();
                ((EpgDayItemView) view).setSelected(false, true);
                if (model != null) onEpgDateSelected(model);
            }
        }
    }

    // 无操作超时：EPG加载中则重新计时
    @Override
    public void run() {
        // While loading is true the check is rescheduled every ten seconds, so the callback fires
        // at the first check after loading ends.
        if (!loading) {
            if (noControlListener != null) noControlListener.onNoControl();
            stopHideTimer();
        } else startHideTimer();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalFocusChangeListener(this);
        // The isRegistered check keeps a single subscription when the view is attached again.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        typeListView.setAdapter(typeAdapter);
        channelListView.setAdapter(channelAdapter);
        typeListView.setSelection(typeIndex);
        channelListView.setSelection(channelIndex);
        // Loads today's EPG for the stored channelId, showing the spinner and requesting it if not
        // cached.
        loadEpg(DateUtils.getCurrentDate(), true);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        stopHideTimer();
        typeListView.setSelection(0);
        if (typeList.size() > 0) updateChannelType(typeList.get(0), true);
        resetEpgLayout();
        channelListView.setAdapter(null);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event != null) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP
                    || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    focusChangeEnabled = true;
                    onFocusViewChanged(lastFocusView);
                } else focusChangeEnabled = false;
            } else focusChangeEnabled = true;
            // Only key-down events act on center or enter and restart the timer.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
                        || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    View focused = findFocus();
                    if (focused != null) {
                        if (focused.getId() == CHANNEL_TYPE_ITEM_ID) {
                            // 按键改变频道分类
                            TvTypeList model = (TvTypeList) focused.getTag();
                            if (onChannelTypeClickListener != null && model != null) {
                                // A category click passes only the category name and does not
                                // consume the key.
                                onChannelTypeClickListener.onChannelTypeClick(model.getName());
                            }
                        } else if (focused.getId() == CHANNEL_INFO_ITEM_ID) {
                            // 按键改变频道
                            TvReleaseList model = (TvReleaseList) focused.getTag();
                            if (channelClickListener != null && model != null) {
                                // Positions are recomputed with indexOf from currentType and the
                                // row's tag; returning true consumes the key and also skips the
                                // timer restart below. With no listener or no tag the event falls
                                // through.
                                channelClickListener.onChannelClick(typeList.indexOf(currentType), channelList.indexOf(model));
                                return true;
                            }
                        } else if (focused.getId() == EPG_CONTENT_ITEM_ID) {
                            // 按键EPG节目
                            onEpgItemClick(focused);
                        }
                    }
                }
                // Every key-down other than back restarts the inactivity timer, including up and
                // down.
                if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) startHideTimer();
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Reports a program click using the highlighted category and channel rows, not currentType;
     * force is false so no first-row fallback is used. Only channels with time shift report it,
     * and the category id is -1 when the category row has no tag.
     */
    private void onEpgItemClick(View view) {
        EpgPrograms model = (EpgPrograms) view.getTag();
        View typeItem = findSelectedChild(typeListView, false);
        View channelItem = findSelectedChild(channelListView, false);

        if (typeItem != null && channelItem != null) {
            TvTypeList channelType = (TvTypeList) typeItem.getTag();
            TvReleaseList channelInfo = (TvReleaseList) channelItem.getTag();

            if (channelInfo != null && channelInfo.isTimeShift()) {
                if (model != null && onEpgClickListener != null) {
                    onEpgClickListener.onEpgClick(channelType == null ? -1 : channelType.getId(), channelInfo.getId(), model);
                }
            }
        }
    }

    /**
     * Sets the flag read by run() and onEvent, and hides both the program list and the no-EPG text
     * behind the spinner.
     */
    private void showLoading() {
        loading = true;
        noEpgText.setVisibility(INVISIBLE);
        epgListView.setVisibility(INVISIBLE);
        imageProgress.setVisibility(VISIBLE);
        loadTextView.setVisibility(VISIBLE);
        imageProgress.startProgress();
    }

    private void hideLoading() {
        // Clears the loading flag and shows the program list again; callers set the no-EPG text
        // separately.
        loading = false;
        epgListView.setVisibility(VISIBLE);
        imageProgress.setVisibility(GONE);
        loadTextView.setVisibility(GONE);
        imageProgress.stopProgress();
    }

    private void showNoEpg() {
        noEpgText.setVisibility(VISIBLE);
        epgListView.setVisibility(INVISIBLE);
    }

    private void hideNoEpg() {
        noEpgText.setVisibility(GONE);
        epgListView.setVisibility(VISIBLE);
    }

    /**
     * Returns the EPG area to its hidden state: spinner stopped, EPG and day panels invisible,
     * arrow back at offset 0, and every laid-out day row unselected.
     */
    private void resetEpgLayout() {
        hideLoading();
        epgLayout.setVisibility(View.INVISIBLE);
        dayListView.setVisibility(View.INVISIBLE);
        levelDirectView.setTranslationX(0);

        int childCount = dayListView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            dayListView.setSelection(0);
            ((EpgDayItemView) dayListView.getChildAt(i)).setSelected(false, true);
        }
    }

    /**
     * Any running panel animation is ended first so its end listener applies final visibility
     * before the new animation starts. Showing slides the panel from minus its width to 0 while
     * the arrow moves right; hiding slides it from its current offset back off to the left.
     */
    private void animateEpgLayout(boolean show) {
        if (epgAnimatorSet != null) {
            epgAnimatorSet.end();
            epgAnimatorSet = null;
        }
        ObjectAnimator layoutAnimator, arrowAnimator;
        if (show) {
            // 显示EPG列表
            epgLayout.setVisibility(VISIBLE);
            layoutAnimator = ObjectAnimator.ofFloat(epgLayout, "translationX", -epgLayout.getMeasuredWidth(), 0);
            // The arrow moves right by the layout width minus 20 * widthScale. For example, a
            // width of 400 with widthScale 1 ends at 380.
            arrowAnimator = ObjectAnimator.ofFloat(levelDirectView, "translationX", 0, epgLayout.getMeasuredWidth() - 20 * TvLayoutConfig.widthScale);
        } else {
            // 隐藏EPG列表
            dayListView.setVisibility(View.INVISIBLE);
            // Visibility changes wait for the end or cancel callback so the panel stays visible
            // while sliding out; the arrow slides back to 0 at the same time.
            layoutAnimator = ObjectAnimator.ofFloat(epgLayout, "translationX", epgLayout.getTranslationX(), -epgLayout.getMeasuredWidth());
            layoutAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    epgLayout.setVisibility(View.INVISIBLE);
                    levelDirectView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    epgLayout.setVisibility(View.INVISIBLE);
                    levelDirectView.setVisibility(VISIBLE);
                }
            });
            arrowAnimator = ObjectAnimator.ofFloat(levelDirectView, "translationX", levelDirectView.getTranslationX(), 0);
        }
        epgAnimatorSet = new AnimatorSet();
        epgAnimatorSet.playTogether(layoutAnimator, arrowAnimator);
        // The panel and arrow move together over 400 milliseconds.
        epgAnimatorSet.setDuration(400);
        epgAnimatorSet.start();
    }

    /**
     * Ends any running day animation first, like animateEpgLayout. Showing refreshes the day
     * adapter, hides the arrow and slides the list from its current offset to 0; hiding slides it
     * left by its width.
     */
    private void animateDayList(boolean show) {
        if (dayAnimator != null) {
            dayAnimator.end();
            dayAnimator = null;
        }
        if (show) {
            // 显示日期列表
            dayAdapter.notifyDataSetChanged();
            dayListView.setVisibility(View.VISIBLE);
            levelDirectView.setVisibility(View.INVISIBLE);
            dayAnimator = ObjectAnimator.ofFloat(dayListView, "translationX", dayListView.getTranslationX(), 0);
        } else {
            // 隐藏日期列表
            dayAnimator = ObjectAnimator.ofFloat(dayListView, "translationX", dayListView.getTranslationX(), -dayListView.getMeasuredWidth());
            // When the slide-out finishes or is cancelled, day rows are unselected, the list is
            // hidden, and the arrow reappears at the offset it has while the EPG panel is open.
            dayAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    int childCount = dayListView.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        dayListView.setSelection(0);
                        ((EpgDayItemView) dayListView.getChildAt(i)).setSelected(false, true);
                    }
                    dayListView.setVisibility(View.INVISIBLE);
                    // Same arrow offset as the show branch of animateEpgLayout, e.g. width 400 and
                    // widthScale 1 give 380.
                    levelDirectView.setTranslationX(epgLayout.getMeasuredWidth() - 20 * TvLayoutConfig.widthScale);
                    levelDirectView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    int childCount = dayListView.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        dayListView.setSelection(0);
                        ((EpgDayItemView) dayListView.getChildAt(i)).setSelected(false, true);
                    }
                    dayListView.setVisibility(View.INVISIBLE);
                    levelDirectView.setTranslationX(epgLayout.getMeasuredWidth() - 20 * TvLayoutConfig.widthScale);
                    levelDirectView.setVisibility(View.VISIBLE);
                }
            });
        }
        dayAnimator.setDuration(400);
        dayAnimator.start();
    }

    /**
     * The locked and empty states replace the channel list with a message and hide the arrow;
     * showChannelList restores both.
     */
    private void showChannelLocked() {
        noChannelText.setText(R.string.channel_info_list_lock);
        noChannelText.setVisibility(View.VISIBLE);
        levelDirectView.setVisibility(View.GONE);
        channelListView.setVisibility(View.GONE);
    }

    private void showChannelEmpty() {
        noChannelText.setText(R.string.channel_info_list_empty);
        noChannelText.setVisibility(View.VISIBLE);
        levelDirectView.setVisibility(View.GONE);
        channelListView.setVisibility(View.GONE);
    }

    private void showChannelList() {
        noChannelText.setVisibility(View.GONE);
        channelListView.setVisibility(View.VISIBLE);
        levelDirectView.setVisibility(View.VISIBLE);
    }

    private void onEpgDateSelected(EpgDate model) {
        // 1000 * 60 = 60,000 milliseconds, so the date is formatted from the moment one minute
        // after the day's begin time.
        loadEpg(DateUtils.formatDate(model.getBeginTime() + 1000 * 60), true);
    }

    private void onChannelSelected(int channelId) {
        this.channelId = channelId;
        loadEpg(DateUtils.getCurrentDate(), true);
    }

    /**
     * Shows EPG for channelId on the given date. The program list is cleared first so earlier rows
     * never stay visible. On a cache hit the first program with play status 1 is selected,
     * otherwise row 0. On a miss, isRefresh true shows the spinner and sends a request, while
     * false just shows the no-EPG text.
     */
    private void loadEpg(String date, boolean isRefresh) {
        epgDate = date;
        programList.clear();

        EpgCacheManager manager = EpgCacheManager.getInstance();
        // A cached entry that is null or has no programs counts as no EPG rather than a miss, so
        // no request is made for it.
        if (manager.hasCache(channelId, date)) {
            hideLoading();
            EpgData model = manager.loadEpg(channelId, date);
            if (model == null || model.getPrograms() == null || model.getPrograms().size() <= 0) {
                // 没有数据
                showNoEpg();
            } else {
                hideNoEpg();
                programList.addAll(model.getPrograms());
            }
            // The adapter is given the list in both branches, so an empty list clears the old
            // rows.
            epgAdapter.setPrograms(programList);
            int size = programList.size();
            for (int i = 0; i < size; i++) {
                if (programList.get(i).getPlayStatus() == 1) {
                    epgListView.setSelection(i);
                    return;
                }
            }
            epgListView.setSelection(0);
        } else {
            if (isRefresh) {
                showLoading();
                // The answer comes back through onEvent, which compares it with channelId and
                // epgDate as they are at that time.
                EpgCacheManager.getInstance().requestEpg(channelId, date);
            } else showNoEpg();
        }
    }

    /**
     * EPG that loadEpg asked for: shown when it is for the channel and date still waited for.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EpgVodUpdateEvent event) {
        // A result for another channel or date is dropped; e.g. after moving from channel 5 to
        // channel 6 while 5 was loading, channel 5's result no longer matches channelId.
        if (loading && event.channelId == channelId && event.date.equals(epgDate)) {
            hideLoading();
            // Reads back with isRefresh false, so if the cache still has no entry the no-EPG text
            // is shown instead of a new request.
            if (event.result) loadEpg(epgDate, false);
            else showNoEpg();
        }
    }

    /**
     * Rebuilds the channel list when forced or when the category object differs by reference. An
     * empty category shows the locked message only when the lock feature is on, the category name
     * equals the lock name and the locale config is not enabled; otherwise it shows the empty
     * message.
     */
    private void updateChannelType(TvTypeList model, boolean isForce) {
        if (isForce || currentType != model) {
            currentType = model;
            channelList.clear();
            if (model != null && model.getReleaseLists() != null) {
                channelList.addAll(model.getReleaseLists());
            }
            if (channelList.size() > 0) {
                showChannelList();
                channelAdapter.setChannels(channelList);
            } else {
                boolean isLockedType = currentType.getName().equals(ChannelDataManager.getInstance().getLockName());
                boolean unlocked = AppLocaleConfig.getInstance().isEnabled();
                if (LiveTvConfig.getInstance().isLiveTvHaveLock() && isLockedType && !unlocked) {
                    showChannelLocked();
                } else {
                    showChannelEmpty();
                }
            }
        }
    }

    /**
     * Scrolls to currentChannel by id and returns the row tagged with that object, which can be
     * null until the list lays out that row. With no current channel, or one not in this category,
     * it keeps the first visible position and returns the first laid-out child.
     */
    private View findCurrentChannelView() {
        if (currentChannel != null) {
            int size = channelList.size();
            for (int i = 0; i < size; i++) {
                if (currentChannel.getId() == channelList.get(i).getId()) {
                    channelListView.setSelection(i);
                    return channelListView.findViewWithTag(currentChannel);
                }
            }
        }

        int firstVisiblePosition = channelListView.getFirstVisiblePosition();
        channelListView.setSelection(firstVisiblePosition);
        return channelListView.getChildAt(0);
    }

    /**
     * Scans only the rows currently laid out for the first one that is focusable, selected and
     * visible. When none matches and force is true it returns the first child, which is null for
     * an empty list; a parent that is not VISIBLE gives null whatever force is.
     */
    private View findSelectedChild(ViewGroup parent, boolean force) {
        if (parent.getVisibility() == VISIBLE) {
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                if (child != null && child.isFocusable() && child.isSelected()) {
                    if (child.getVisibility() == VISIBLE) return child;
                }
            }
            if (force) return parent.getChildAt(0);
        }
        return null;
    }
}
