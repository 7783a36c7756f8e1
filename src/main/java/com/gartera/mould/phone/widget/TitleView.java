/*
 * Title bar with a back icon and a text title. By default a back tap finishes the hosting
 * Activity, and setBackOnclickListener replaces that with a caller listener. Setters change the
 * title text, its colour and the back icon image.
 */
package com.gartera.mould.phone.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartera.mould.phone.ResourceIds;
import com.zalnotix.tvlayout.TvFrameLayout;

/**
 * 头部View
 */
public class TitleView extends TvFrameLayout implements View.OnClickListener {

    private ImageView backButton; // 返回按钮
    private TextView titleView; // 标题
    /**
     * While null, onClick finishes the Activity instead of calling a listener.
     */
    private View.OnClickListener backClickListener; // 返回按钮监听器

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 加载 title view
        inflate(context, ResourceIds.layout.title_view, this);
        // 返回按钮
        backButton = (ImageView) findViewById(ResourceIds.id.back);
        // 标题
        titleView = (TextView) findViewById(ResourceIds.id.title);
        // 点击事件
        backButton.setOnClickListener(this);
    }

    /**
     * 设置 返回按钮的监听器
     * @param listener 返回按钮的监听器
     */
    public void setBackOnclickListener(final View.OnClickListener listener) {
        // 返回 点击监听
        backClickListener = listener;
        // Replaces this view as the button's listener, so onClick no longer handles back taps;
        // with a null listener a back tap then does nothing rather than finishing the Activity.
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onClick(backButton);
            }
        });
    }

    /**
     * 设置 标题
     * @param title 标题
     * @param colorId 颜色值
     */
    public void setTitle(String title, int colorId) {
        // colorId goes straight to setTextColor, so it must be a resolved ARGB colour and not a
        // resource id, e.g. pass the result of ContextCompat.getColor.
        titleView.setTextColor(colorId);
        titleView.setText(title);
    }

    /**
     * 设置 标题内容
     * @param title 标题
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * 设置 返回按钮
     * @param resId 返回按钮的资源id
     */
    public void setBackIcon(int resId) {
        backButton.setImageResource(resId);
    }

    /**
     * The cast needs the view's context to be an Activity; any other context type throws
     * ClassCastException here.
     */
    @Override
    public void onClick(View v) {
        // 有返回监听器时回调，否则关闭页面
        if (backClickListener != null)
            backClickListener.onClick(backButton);
        else
            ((Activity) getContext()).finish();
    }
}
