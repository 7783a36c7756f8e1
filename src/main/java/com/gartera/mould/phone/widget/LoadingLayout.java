/*
 * Loading panel with an animated progress image and a message line. show makes it visible, starts
 * the animation, sets the message and subscribes to EventBus. hide stops the animation, hides the
 * panel and unsubscribes, and detaching also unsubscribes. While subscribed, a
 * LoadChannelDataErrorEvent replaces the message with an error text that includes the event's
 * count.
 */
package com.gartera.mould.phone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.gartera.event.LoadChannelDataErrorEvent;
import com.gartera.mould.phone.ResourceIds;
import com.gartera.ui.view.ImageProgress;
import com.gartera.ui.view.century.CenturyTextView;
import com.zalnotix.tvlayout.TvFrameLayout;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 加载中布局
 */
public class LoadingLayout extends TvFrameLayout {

	private ImageProgress progressImage; // 加载进度图片
	private TextView loadingView; // 加载视图TextView

	public LoadingLayout(Context context) {
		this(context, null);
	}

	public LoadingLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	/**
	 * 初始化View
	 * @param context 上下文
	 */
	private void initView(Context context) {
		//添加加载首页view
		inflate(context, ResourceIds.layout.live_loading_view, this);
		//获取text view
		loadingView = (CenturyTextView) findViewById(ResourceIds.id.live_tv_loading_progress_text);
		//设置提示语句
		loadingView.setText(ResourceIds.string.tv_data_loading);
		//获取imageView
		progressImage = (ImageProgress) findViewById(ResourceIds.id.live_tv_loading_image_progress);
	}

	/**
	 * 隐藏加载视图
	 */
	public void hide() {
		if (progressImage != null) {
			progressImage.stopProgress();
		}
		setVisibility(GONE);

		// The isRegistered checks let hide, detach and repeated show calls come in any order,
		// since EventBus throws when an already registered subscriber registers again.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	/**
	 * 显示加载视图
	 * @param content 显示的内容
	 */
	public void show(String content) {
		setVisibility(VISIBLE);
		// The animation starts before the message is set; show assumes initView found both views.
		progressImage.startProgress();
		loadingView.setText(content);
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	/**
	 * Delivered on the main thread because the handler changes views.
	 */
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onEvent(LoadChannelDataErrorEvent event) {
		setLoadErrorInfo(event);
	}

	/**
	 * 设置 数据加载错误 显示
	 * @param event 加载频道错误事件
	 */
	private void setLoadErrorInfo(LoadChannelDataErrorEvent event) {
		//播放图片动画
		progressImage.startProgress();
		if (loadingView != null) {
			// The count is concatenated into a string and passed as the format argument, e.g.
			// count 3 becomes "3" in the error text.
			loadingView.setText(getContext().getString(ResourceIds.string.tv_data_loading_error, event.count + ""));
		}
	}
}
