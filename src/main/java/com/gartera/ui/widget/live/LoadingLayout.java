/*
 * Loading screen frame that subscribes on the main thread to LoadChannelDataErrorEvent.
 * setLoadErrorInfo shows the formatted error text with the event's count while the progress keeps
 * spinning, or blanks the text and stops the progress when the event asks for a dialog.
 */
package com.gartera.ui.widget.live;

import android.content.Context;
import android.util.AttributeSet;

import com.gartera.resource.ResourceIds;
import com.gartera.event.LoadChannelDataErrorEvent;
import com.gartera.ui.view.ImageProgress;
import com.gartera.ui.view.century.CenturyTextView;
import com.zalnotix.tvlayout.TvFrameLayout;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 描述：加载页
 */
public class LoadingLayout extends TvFrameLayout {
    private ImageProgress progressView;
    private CenturyTextView messageView;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(LoadChannelDataErrorEvent event) {
    }

    private void setLoadErrorInfo(LoadChannelDataErrorEvent event) {
        if (messageView != null) {
            // An event with isShowDialog set blanks the text; otherwise the count is formatted
            // into the error string, for example a count of 3.
            messageView.setText(event.isShowDialog ? "" : getContext().getString(ResourceIds.StringIds.tv_data_loading_error, "" + event.count));
        }
        if (progressView != null) {
            if (event.isShowDialog) progressView.stopProgress();
            else progressView.startProgress();
        }
    }
}
