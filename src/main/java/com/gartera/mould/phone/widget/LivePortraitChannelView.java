/*
 * Portrait drawer variant of BaseLiveChannelView that inflates its own layout, plugs portrait
 * adapters into the inherited type and channel lists, and sets black as the colour of the
 * no-channel text.
 */
package com.gartera.mould.phone.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.gartera.mould.phone.ResourceIds;
import com.gartera.mould.phone.adapter.PortraitChannelAdapter;
import com.gartera.mould.phone.adapter.PortraitTypeAdapter;

/**
 * 竖屏（抽屉）频道界面
 */
public class LivePortraitChannelView extends BaseLiveChannelView {

    public LivePortraitChannelView(Context context) {
        this(context, null);
    }

    public LivePortraitChannelView(Context context, AttributeSet attrs) {
        super(context, attrs, ResourceIds.layout.protrait_channel);
    }

    /**
     * The type adapter is given the inherited typeList and the channel adapter the inherited
     * releaseList; this view receives item clicks from both adapters and collect actions from the
     * channel adapter.
     */
    @Override
    protected void initAdapters() {
        // 类型适配器
        typeAdapter = new PortraitTypeAdapter(context, typeList);
        channelTypeListView.setAdapter(typeAdapter);
        typeAdapter.setOnItemClickListener(this);

        // 频道适配器
        channelAdapter = new PortraitChannelAdapter(context, releaseList);
        channelListView.setAdapter(channelAdapter);
        channelAdapter.setOnItemClickListener(this);
        channelAdapter.setOnCollectListener(this);
    }

    @Override
    protected void initViews(Context context, int layoutId) {
        // The base setup runs first so the views it creates exist before the no-channel colour is
        // applied.
        super.initViews(context, layoutId);
        //设置没有节目文字颜色
        setNoChannelTextColor(ContextCompat.getColor(this.context, ResourceIds.color.black));
    }
}
