/*
 * Lets the user pick a live channel by typing its number. Digit keys append to a display-only edit
 * field, and delete or left removes the last digit. Every text change looks up channels for the
 * typed number, then shows either the result list or a no-channel message. A three-second
 * main-thread timer calls the no-control listener once typing stops; it restarts on attach and on
 * each key event. The same callback fires at once when the debug key manager accepts the typed
 * text.
 */
package com.gartera.ui.widget.live;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnotix.tvlayout.TvLinearLayout;
import com.zalnotix.tvlayout.TvListView;
import com.gartera.adapter.NumberChannelAdapter;
import com.gartera.res.R;
import com.gartera.bean.TvReleaseList;
import com.gartera.data.manager.ChannelDataManager;
import com.gartera.util.NumberKeys;
import com.gartera.listener.OnRefreshListener;
import com.gartera.input.debug.DebugKeyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 数字选台
 */
public class NumberChannelView extends TvLinearLayout implements TextWatcher, Runnable {
    private NumberChannelAdapter adapter;
    private List<TvReleaseList> channels;

    private EditText numberEdit;
    private TextView noChannelText;
    private TvListView channelList;
    /**
     * Takes focus in showChannelList when no result's number equals the typed text exactly.
     */
    private View tempFocusView;
    private Context context;

    /**
     * Placed into the edit on attach and queried like typed input, so a null or non-numeric value
     * ends in the no-channel state.
     */
    private String firstNumber;
    private String currentNumber;//当前输入的台号

    /**
     * Carries only this view's own run callback, so clearing all of its callbacks cancels both the
     * hide timer and any pending debug trigger.
     */
    private Handler handler;
    private OnRefreshListener noControlListener;


    public NumberChannelView(Context context) {
        this(context, null);
    }

    public NumberChannelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.number_channel_layout, this);

        numberEdit = (EditText) findViewById(R.id.number_channel_edit);
        // The edit never holds focus; its text changes only through the setText calls in this
        // class.
        numberEdit.setFocusable(false);
        noChannelText = (TextView) findViewById(R.id.no_channel);

        channelList = (TvListView) findViewById(R.id.number_channel_lis_view);
        tempFocusView = findViewById(R.id.temp_focus);
        handler = new Handler(Looper.getMainLooper());

        channels = new ArrayList<>();
        adapter = new NumberChannelAdapter(this.context, channels);
        channelList.setAdapter(adapter);
    }

    public void setNoControlListener(OnRefreshListener l) {
        noControlListener = l;
    }

    public void setOnItemClickListener(View.OnClickListener l) {
        if (adapter != null) {
            adapter.setOnItemClickListener(l);
        }
    }

    public void setFirstNumber(String nums) {
        this.firstNumber = nums;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Set again here because onDetachedFromWindow and showNoChannel both clear the adapter.
        channelList.setAdapter(adapter);
        // The watcher is added before the first number is set, so that setText runs
        // afterTextChanged and the first number is queried at once.
        numberEdit.addTextChangedListener(this);
        numberEdit.setText(firstNumber);
        resetHideTimer();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacksAndMessages(null);
        numberEdit.removeTextChangedListener(this);
        channelList.setAdapter(null);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every event restarts the three-second timer, whether it is a key-up or key-down and
        // whether or not it is handled.
        resetHideTimer();
        if (event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DEL:
                case KeyEvent.KEYCODE_DPAD_LEFT: {
                    deleteLastDigit();
                    return true;
                }
                default: {
                    if (NumberKeys.isNumberKey(event.getKeyCode())) {
                        // setText fires afterTextChanged synchronously, so the lookup runs before
                        // this returns; with text 12 and getNumberIndex returning 3, the query is
                        // for 123.
                        numberEdit.setText(numberEdit.getText().toString() +
                                NumberKeys.getNumberIndex(event.getKeyCode()));
                        return true;
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void run() {
        if (noControlListener != null) {
            noControlListener.onRefresh();
        }
    }

    private void showChannelList() {
        noChannelText.setFocusableInTouchMode(false);
        channelList.setVisibility(VISIBLE);
        noChannelText.setVisibility(GONE);

        if (null == channelList.getAdapter()) {
            channelList.setAdapter(adapter);
        }
        // Exact text match: typing 01 queries number 1, but a channel numbered 1 gives "1", which
        // is not equal to "01", so focus goes to the temp view.
        boolean theSame = false;
        for (int i = 0, len = channels.size(); i < len; i++) {
            if (currentNumber.equals(String.valueOf(channels.get(i).getNum()))) {
                theSame = true;
                break;
            }
        }
        noChannelText.setFocusable(false);
        if (!theSame) {
            tempFocusView.setFocusable(true);
            tempFocusView.requestFocus();
        } else {
            tempFocusView.setFocusable(false);
        }
        adapter.notifyDataSetChanged();

        // Posted so that the selection applies after the list has laid out the new data.
        channelList.post(new Runnable() {
            @Override
            public void run() {
                channelList.setSelection(0);
            }
        });
    }

    private void showNoChannel() {
        noChannelText.setFocusable(true);
        tempFocusView.setFocusable(false);
        noChannelText.setFocusableInTouchMode(true);

        channelList.setFocusable(false);
        channelList.setFocusableInTouchMode(false);

        noChannelText.setVisibility(VISIBLE);
        noChannelText.requestFocus();

        channelList.setVisibility(GONE);
        channelList.setAdapter(null);
    }

    private void resetHideTimer() {
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(this, 3000L);
    }

    private void queryChannels(String num) {
        // Cleared in place because the adapter holds this same list instance.
        channels.clear();
        try {
            // Integer.valueOf throws on an empty string, as after the last digit is deleted, or on
            // a value beyond int range; the catch leaves the list empty so the no-channel state
            // shows.
            List<TvReleaseList> list = ChannelDataManager.getInstance().getChannelsByNumber(Integer.valueOf(num));
            if (list != null) {
                channels.addAll(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (channels.size() > 0) {
            showChannelList();
        } else {
            showNoChannel();
        }

        //比对是否有debug启动码
        DebugKeyManager debugKeyManager = new DebugKeyManager(context);
        if (debugKeyManager.handleDebugText(num)) {
            // A zero-delay post runs the listener on a later main-loop turn, after the current key
            // handling has finished.
            handler.postDelayed(this, 0);
        }
    }

    private void deleteLastDigit() {
        String numbers = numberEdit.getText().toString();
        if (numbers.length() > 0) {
            numberEdit.setText(numbers.substring(0, numbers.length() - 1));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Keeps the cursor at the end, since setText would otherwise leave it at the start.
        numberEdit.setSelection(s.length());
        // Must be set before the query, because showChannelList compares the results against it.
        currentNumber = s.toString();
        adapter.setCurrentNumber(currentNumber);
        queryChannels(s.toString());

    }
}
