/*
 * Number-entry panel. Each text change stores the input, marks it in the adapter, restarts a
 * 6-second idle timer and asks ChannelDataManager for channels with that number, then shows them
 * in the list or shows an empty message. The view is its own Runnable: when the timer fires it
 * calls the no-control listener, which the popup uses to pick the exact match from
 * getCurrentChannel. The text watcher and timer start on attach and are removed on detach. The
 * soft keyboard is requested from a runnable posted to the edit text.
 */
package com.gartera.mould.phone.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnotix.tvlayout.TvLinearLayout;
import com.zalnotix.tvlayout.TvListView;
import com.gartera.bean.TvReleaseList;
import com.gartera.data.manager.ChannelDataManager;
import com.gartera.listener.OnRefreshListener;
import com.gartera.mould.phone.ResourceIds;
import com.gartera.mould.phone.adapter.NumberSelectAdapter;
import com.gartera.input.debug.DebugKeyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道数字选择控件
 */
public class NumberSelectView extends TvLinearLayout implements TextWatcher, Runnable {

    private EditText editText; // 输入框
    private TextView emptyView; // 没有数据提示语句
    private Context context; // 上下文
    private TvListView listView; // 选择频道列表
    /**
     * search clears and refills this same list in place rather than replacing it, and the adapter
     * was built with it.
     */
    private List<TvReleaseList> channels; // 频道集合
    private NumberSelectAdapter adapter; // 频道列表适配器
    /**
     * Text from the latest afterTextChanged; null until the first edit.
     */
    private String currentInput; // 当前输入的频道号
    private OnRefreshListener noControlListener; // 没有控制监听器

    public NumberSelectView(Context context) {
        this(context, null);
    }

    public NumberSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        setOrientation(LinearLayout.VERTICAL);

        // 加载view
        inflate(context, ResourceIds.layout.number_channel_phone_layout, this);
        // 输入框
        editText = (EditText) findViewById(ResourceIds.id.number_channel_edit);
        // 没有频道提示语句
        emptyView = (TextView) findViewById(ResourceIds.id.no_channel);
        // 频道列表
        listView = (TvListView) findViewById(ResourceIds.id.number_channel_lis_view);
        // 实例化 频道集合
        channels = new ArrayList<>();
        // 频道适配器
        adapter = new NumberSelectAdapter(this.context, channels);
        // 频道适配
        listView.setAdapter(adapter);
    }

    /**
     * 设置 无操作监听器
     * @param noControlListener 无操作监听器
     */
    public void setNoControlListener(OnRefreshListener noControlListener) {
        this.noControlListener = noControlListener;
    }

    /**
     * 设置 条目点击事件（列表）
     * @param listener view点击事件
     */
    public void setOnItemClickListener(View.OnClickListener listener) {
        if (adapter != null)
            adapter.setItemClickListener(listener);
    }

    /**
     * 当前频道
     * @return 频道
     */
    public TvReleaseList getCurrentChannel() {
        // 当前输入的数字是否为空
        if (!TextUtils.isEmpty(currentInput)) {
            // Returns the first result whose number, as text, equals the input exactly, e.g. input
            // "07" does not match number 7 because 7 becomes "7"; empty or null input gives null.
            int length = channels.size();
            for (int i = 0; i < length; i++) {
                if (currentInput.equals(channels.get(i).getNum() + ""))
                    return channels.get(i);
            }
            return null;
        }
        return null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 键盘监听器
        editText.addTextChangedListener(this);
        // 重置隐藏计时
        resetHideTimer();
        // 显示键盘
        editText.post(new Runnable() {
            @Override
            public void run() {
                // Runs from the edit text's message queue after the attach pass, so the keyboard
                // request targets a view that is already in the window.
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels a pending idle callback and drops the watcher added on attach, so a later attach
        // adds it back once rather than twice.
        removeCallbacks(this);
        editText.removeTextChangedListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Interception sees touches headed for any child, so touching the list or the edit text
        // restarts the idle timer; returning super keeps the usual touch routing.
        resetHideTimer();
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void run() {
        // Without a listener the timeout has no effect.
        if (noControlListener != null)
            noControlListener.onRefresh();
    }

    /**
     * 显示列表
     */
    private void showList() {
        listView.setVisibility(VISIBLE);
        emptyView.setVisibility(GONE);

        // 设置 频道适配器
        if (listView.getAdapter() == null) {
            listView.setAdapter(adapter);
        }
        int size = channels.size();
        // 是否有选择 输入内容 是选择中的
        for (int i = 0; i < size; i++) {
            // 如果 相等
            if (currentInput.equals(channels.get(i).getNum() + ""))
                break;
        }
        //适配器刷新
        adapter.notifyDataSetChanged();
    }

    /**
     * 显示空白——没有频道
     */
    private void showEmpty() {
        emptyView.setVisibility(VISIBLE);
        listView.setVisibility(GONE);
    }

    /**
     * 设置 隐藏view时间
     */
    private void resetHideTimer() {
        // Each call moves the idle deadline to 6000 ms from now, with one pending callback from
        // this method.
        removeCallbacks(this);
        postDelayed(this, 6000);
    }

    /**
     * 搜索 频道
     * @param input 输入的内容
     */
    private void search(String input) {
        // 清除频道集合
        channels.clear();
        // 尝试从集合中 获取频道
        try {
            // 根据 频道号 获取频道
            List<TvReleaseList> tempChannels = ChannelDataManager.getInstance().getChannelsByNumber(Integer.valueOf(input));
            // Empty or non-numeric input such as "" or "1a", or a number too large for an int,
            // makes Integer.valueOf throw; the catch leaves the list empty so the empty message
            // shows.
            if (tempChannels != null) {
                //添加频道
                channels.addAll(tempChannels);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 频道大于 0
        if (channels.size() > 0) {
            // 显示频道列表
            showList();
        } else {
            // 显示 没有频道
            showEmpty();
        }

        // 输入被处理为特殊指令时，立即触发无操作回调
        if (new DebugKeyManager(context).handleDebugText(input)) {
            // Zero delay runs the idle callback on the next pass of the message queue instead of
            // waiting for the 6-second one posted just before.
            postDelayed(this, 0);
        }

    }

    // ---编辑框是 TextWatcher 实现类（可以实时刷新监听的）---

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Runs on every edit, including deleting down to empty, which searches with "" and so shows
     * the empty message.
     */
    @Override
    public void afterTextChanged(Editable s) {
        // 输入框 光标位置 设置成最后
        editText.setSelection(s.length());
        // 当前输入的值
        currentInput = s.toString();
        // 当前输入的值 设置的图标选中
        adapter.setSelectedNumber(currentInput);
        // 重置隐藏timer (before the search, which may post the callback at once)
        resetHideTimer();
        // 搜索 频道
        search(s.toString());
    }
}
