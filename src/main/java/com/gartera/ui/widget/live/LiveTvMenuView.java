/*
 * Builds and drives the live-TV side menu: a main list of action items for the current channel
 * plus a second list that appears beside it for some items. setCurrentChannel rebuilds the main
 * list from the configured labels, skipping the collection and source entries when they do not
 * apply. Focus moves are hooked globally: focusing an item of type 8 fills the side list with
 * feedback reasons, type 6 fills it with the lock sub-menu, and any other type hides it.
 * focusSearch handles left and right moves between the two lists, and Enter or D-pad center is
 * handed to the registered click listener along with the focused view.
 */
package com.gartera.ui.widget.live;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnotix.tvlayout.TvFrameLayout;
import com.gartera.adapter.FeedbackAdapter;
import com.gartera.adapter.LiveMenuAdapter;
import com.gartera.adapter.ResIdAdapter;
import com.gartera.resource.ResourceIds;
import com.gartera.bean.FeedbackBean;
import com.gartera.bean.LiveMenuBean;
import com.gartera.bean.TvReleaseList;
import com.gartera.bean.response.TvUrlResponse;
import com.gartera.config.AppLocaleConfig;
import com.gartera.config.LiveMenuConfig;
import com.gartera.data.manager.PlayUrlManager;
import com.gartera.ui.view.ItemLiveMenu;

import java.util.ArrayList;
import java.util.List;

public class LiveTvMenuView extends TvFrameLayout implements ViewTreeObserver.OnGlobalFocusChangeListener, AdapterView.OnItemSelectedListener {
    /**
     * Resource ids of the two row views; focusSearch and onGlobalFocusChanged compare a view's id
     * against these to tell main-menu rows from side-list rows.
     */
    private static final int liveMenuLayoutId = ResourceIds.ViewIds.adapter_live_menu;
    private static final int feedbackItemLayoutId = ResourceIds.ViewIds.feedback_item;
    private Context context;
    private TextView menuTitle;
    private ListView menuListView;
    private ListView feedbackListView;

    private View.OnClickListener itemClickListener;
    private LiveMenuAdapter menuAdapter;
    private FeedbackAdapter feedbackAdapter;
    private ResIdAdapter subMenuAdapter;
    private List<LiveMenuBean> menuItems;
    private List<FeedbackBean> feedbackBeans;

    private TvReleaseList currentChannel;

    /**
     * Counts up once per configured label in addMenuItem and steps back in addSourceItem when the
     * source row is skipped.
     */
    private int menuIndex = -1;
    /**
     * Holds the value of menuIndex when the upgrade label was processed.
     */
    private int upgradeIndex = -1;
    /**
     * Picks between the two upgrade labels when the boot tag is null; nothing shown here sets it
     * to true.
     */
    private boolean hasNewVersion = false;

    /**
     * Main-menu row that was marked selected when focus jumped right into the side list, so a
     * later left move returns to it.
     */
    private View lastSelectedView;
    /**
     * Row whose marquee is currently running, so the next focus change can stop it.
     */
    private ItemLiveMenu marqueeItem;

    public LiveTvMenuView(Context context) {
        this(context, null);
    }

    public LiveTvMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(context, ResourceIds.LayoutIds.live_tv_menu_layout, this);
        menuTitle = (TextView) findViewById(ResourceIds.ViewIds.menu_title);
        menuListView = (ListView) findViewById(ResourceIds.ViewIds.menu_list_view);
        feedbackListView = (ListView) findViewById(ResourceIds.ViewIds.feedback_list_view);

        menuTitle.getPaint().setFakeBoldText(true);
        menuItems = new ArrayList<>();
        initFeedbackBeans();
        initSubMenuAdapter();
        menuAdapter = new LiveMenuAdapter(context, menuItems);
        menuListView.setAdapter(menuAdapter);
        menuListView.setOnItemSelectedListener(this);
    }

    /**
     * The lock/unlock entry is added only when the locale config is not enabled, so the sub-menu
     * then has two entries; otherwise it has only the modify-password entry.
     */
    private void initSubMenuAdapter() {
        List<Integer> list = new ArrayList<>();
        if (!AppLocaleConfig.getInstance().isEnabled()) list.add(MenuTextIds.lockUnlockId);
        list.add(MenuTextIds.modifyPasswordId);
        subMenuAdapter = new ResIdAdapter(context, list);
    }

    /**
     * Each feedback bean pairs a numeric code with a string resource; the list order, not the code
     * order, is the order in which the rows are shown.
     */
    private void initFeedbackBeans() {
        feedbackBeans = new ArrayList<>();
        feedbackBeans.add(new FeedbackBean(103, ResourceIds.StringIds.tv_feedback_video_slow));
        feedbackBeans.add(new FeedbackBean(101, ResourceIds.StringIds.tv_feedback_channel_slow));
        feedbackBeans.add(new FeedbackBean(102, ResourceIds.StringIds.tv_feedback_video_voice_error));
        feedbackBeans.add(new FeedbackBean(104, ResourceIds.StringIds.tv_feedback_video_static));
        feedbackBeans.add(new FeedbackBean(105, ResourceIds.StringIds.tv_feedback_video_can_not_play));
        feedbackBeans.add(new FeedbackBean(106, ResourceIds.StringIds.tv_feedback_screen_black));
        feedbackBeans.add(new FeedbackBean(107, ResourceIds.StringIds.tv_feedback_video_exception));
        feedbackAdapter = new FeedbackAdapter(context, feedbackBeans);
    }

    /**
     * index and size are used only to build the source row label, for example index 2 and size 3
     * passed into the tv_menu_select_source string. The list is cleared and rebuilt each call, and
     * select moves the adapter's selection to the first row.
     */
    public void setCurrentChannel(TvReleaseList channel, int index, int size, boolean select) {
        Log.e("LiveTvMenuView", "setCurrentChannel:" + channel);
        currentChannel = channel;
        menuItems.clear();
        String[] items = LiveMenuConfig.getInstance().getMenuItems();
        // Reset before the loop so each rebuild counts from zero.
        menuIndex = -1;
        for (String item : items) addMenuItem(item, index, size);
        if (select) {
            menuAdapter.setSelectedPosition(0);
        }
        menuAdapter.notifyDataSetChanged();
    }

    /**
     * Maps one configured label to a row; collection and source rows are added by helpers, the
     * others go through bean, and a label that matches no case adds nothing.
     */
    private void addMenuItem(String item, int index, int size) {
        // Incremented before the switch, so the first label gets index 0.
        menuIndex++;
        LiveMenuBean bean = null;
        switch (item) {
            case "收藏":
                addCollectionItem();
                break;
            case "选源":
                addSourceItem(index, size);
                break;
            case "个人中心":
                bean = new LiveMenuBean(ResourceIds.DrawableIds.menu_personal_center_selector, ResourceIds.StringIds.global_personal, 3);
                break;
            case "购买套餐":
                bean = new LiveMenuBean(ResourceIds.DrawableIds.menu_buy_package_selector, ResourceIds.StringIds.buy_package, 4);
                break;
            case "激活套餐卡":
                bean = new LiveMenuBean(ResourceIds.DrawableIds.menu_activation_package_selector, ResourceIds.StringIds.tv_menu_activation_package, 5);
                break;
            case "亲子锁":
                bean = new LiveMenuBean(ResourceIds.DrawableIds.menu_lock_selector, ResourceIds.StringIds.global_lock, 6);
                break;
            case "网络测速":
                bean = new LiveMenuBean(ResourceIds.DrawableIds.menu_network_test_selector, ResourceIds.StringIds.tv_menu_network_test, 7);
                break;
            case "问题反馈":
                bean = new LiveMenuBean(ResourceIds.DrawableIds.menu_feedback_selector, ResourceIds.StringIds.tv_menu_feedback, 8);
                break;
            case "升级":
                // Remembers where the upgrade row sits among the labels counted so far.
                upgradeIndex = menuIndex;
                bean = new LiveMenuBean(ResourceIds.DrawableIds.menu_upgrade_selector, ResourceIds.StringIds.settings_about_check_version, 10);
                // With no boot tag the label depends on hasNewVersion; with a boot tag the
                // new-version string is formatted with that tag.
                bean.setNameString(AppLocaleConfig.getInstance().getBootTag() == null ?
                        (hasNewVersion ? context.getString(ResourceIds.StringIds.settings_about_latest_version) : context.getString(ResourceIds.StringIds.settings_about_check_version)) :
                        context.getString(ResourceIds.StringIds.settings_about_new_version, AppLocaleConfig.getInstance().getBootTag()));
                break;
        }
        if (bean != null) menuItems.add(bean);
    }

    /**
     * Adds the source row only when the cached play-URL response for the channel has more than one
     * URL, because with one URL there is nothing to choose.
     */
    private void addSourceItem(int sourceIndex, int sourceCount) {
        if (currentChannel != null) {
            TvUrlResponse response = PlayUrlManager.getInstance().getCachedUrl(currentChannel.getId());
            if (response != null && response.getUrl() != null && response.getUrl().size() > 1) {
                menuItems.add(new LiveMenuBean(ResourceIds.DrawableIds.menu_source_selector, context.getString(ResourceIds.StringIds.tv_menu_select_source, "" + sourceIndex, "" + sourceCount), 9));
            } else {
                // Undoes the increment from addMenuItem, since no row was added.
                menuIndex--;
            }
        }
    }

    /**
     * Shows a delete row (type 2) when the channel is already a favourite and an add row (type 1)
     * otherwise; with no channel, no row is added.
     */
    private void addCollectionItem() {
        if (currentChannel != null) {
            if (currentChannel.isFav()) {
                menuItems.add(new LiveMenuBean(ResourceIds.DrawableIds.menu_delect_collection_selector, ResourceIds.StringIds.tv_menu_delete_collection, 2));
            } else {
                menuItems.add(new LiveMenuBean(ResourceIds.DrawableIds.menu_add_collection_selector, ResourceIds.StringIds.tv_menu_add_collection, 1));
            }
        }
    }

    public void setOnItemClickListener(OnClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // On key-down of D-pad center or Enter the focused view is passed to the click listener;
        // the event still goes on to super, so normal key handling also runs.
        if (event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    View focus = findFocus();
                    if (focus != null && itemClickListener != null) itemClickListener.onClick(focus);

                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on attach and removed on detach so the listener is active only while the menu
        // is in a window.
        getViewTreeObserver().addOnGlobalFocusChangeListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears focus and selection and hides the side list, so the menu opens clean the next
        // time it is attached.
        resetFeedbackState();
        getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
    }

    /**
     * Overrides focus movement between the two lists; returning the passed-in view for other moves
     * keeps focus where it is.
     */
    @Override
    public View focusSearch(View focused, int direction) {
        int id = focused.getId();
        // Moving left from a side-list row goes back to the remembered main row, clearing its
        // selected mark; with none remembered it falls back to the selected main row, or the first
        // one.
        if (direction == View.FOCUS_LEFT && id == feedbackItemLayoutId) {
            if (lastSelectedView != null) {
                lastSelectedView.setSelected(false);
                focused = lastSelectedView;
            } else {
                focused = findSelectedChild(menuListView, liveMenuLayoutId);
            }
        } else if (id == liveMenuLayoutId && feedbackListView.getVisibility() == VISIBLE && direction == View.FOCUS_RIGHT) {
            // Moving right from a main row while the side list is visible marks that row selected,
            // so it stays highlighted, and sends focus to the first side-list row.
            focused.setSelected(true);
            lastSelectedView = focused;
            focused = feedbackListView.getChildAt(0);
        }
        return focused;
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        // The cast assumes every main-menu row carries its LiveMenuBean as its tag.
        if (newFocus != null && newFocus.getId() == liveMenuLayoutId) {
            switch (((LiveMenuBean) newFocus.getTag()).getType()) {
                case 8:
                    feedbackListView.setAdapter(feedbackAdapter);
                    feedbackListView.setVisibility(VISIBLE);
                    break;
                case 6:
                    feedbackListView.setAdapter(subMenuAdapter);
                    feedbackListView.setVisibility(VISIBLE);
                    break;
                default:
                    feedbackListView.setVisibility(INVISIBLE);
                    break;
            }
        }

        // Stops the previous row's marquee first, so at most one row scrolls; it restarts only
        // when the new focus is an ItemLiveMenu.
        if (marqueeItem != null) marqueeItem.setMarquee(false);
        boolean isMenuItem = newFocus instanceof ItemLiveMenu;
        Log.e("LiveTvMenuView", "newFocus:" + newFocus);
        Log.e("LiveTvMenuView", "onGlobalFocusChanged:" + isMenuItem);
        if (isMenuItem) {
            marqueeItem = (ItemLiveMenu) newFocus;
            marqueeItem.setMarquee(true);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Returns the first visible child whose view with itemId is focusable and selected; otherwise
     * it returns the first child, which is null for an empty group.
     */
    private View findSelectedChild(ViewGroup group, int itemId) {
        int count = group.getChildCount();
        View child;
        for (int i = 0; i < count; i++) {
            child = group.getChildAt(i);
            if (child.getVisibility() == VISIBLE) {
                child = child.findViewById(itemId);
                if (child != null && child.isFocusable() && child.isSelected()) {
                    return child;
                }
            }
        }
        return group.getChildAt(0);
    }

    /**
     * Only the child views that currently exist are cleared.
     */
    private void resetFeedbackState() {
        clearFocus();
        int count = feedbackListView.getChildCount();
        for (int i = 0; i < count; i++) feedbackListView.getChildAt(i).setSelected(false);
        count = menuListView.getChildCount();
        for (int i = 0; i < count; i++) menuListView.getChildAt(i).setSelected(false);
        feedbackListView.setVisibility(INVISIBLE);
    }

    /**
     * String ids for the lock sub-menu entries, used by initSubMenuAdapter.
     */
    public interface MenuTextIds {
        int lockUnlockId = ResourceIds.StringIds.lock_unlock;
        int modifyPasswordId = ResourceIds.StringIds.menu_modify_password;
    }
}
