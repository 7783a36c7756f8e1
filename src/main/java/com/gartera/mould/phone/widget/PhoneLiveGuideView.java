/*
 * Step-by-step usage guide for the live screen with three panels, for channel, brightness and
 * volume, each with its own understand button. currentGuide starts at the channel panel, and
 * showNextGuide moves forward one step by hiding the current panel and showing the next. One
 * caller-supplied click listener serves all three understand buttons, and a false result from
 * showNextGuide means the volume panel is the last step.
 */
package com.gartera.mould.phone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zalnotix.tvlayout.TvFrameLayout;
import com.gartera.config.AppLocaleConfig;
import com.gartera.mould.phone.ResourceIds;

/**
 * 电视界面引导视图Guide View
 */
public class PhoneLiveGuideView extends TvFrameLayout {

    private View channelGuide;  //频道指引View
    private View understandChannel; //频道Understand View
    private View guideBrightness; //亮度指引View
    private View understandBrightness; //亮度了解View
    private View guideVolume; //声音指引View
    private View understandVolume; //声音了解View
    /**
     * Only ever holds channelGuide, guideBrightness or guideVolume; the understand views are never
     * assigned here.
     */
    private View currentGuide; //当前的Guide View

    public PhoneLiveGuideView(Context context) {
        this(context, null);
    }

    public PhoneLiveGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppLocaleConfig.getInstance().applyLocale();
        //设置可以获取焦点
        this.setFocusableInTouchMode(true);
        //添加直播指引的view
        inflate(context, ResourceIds.layout.guide_layout, this);
        //获取频道指引的view
        channelGuide = findViewById(ResourceIds.id.guide_channel);
        //理解频道指引后的view
        understandChannel = findViewById(ResourceIds.id.understand_channel);
        //获取亮度指引的view
        guideBrightness = findViewById(ResourceIds.id.guide_brightness);
        //理解亮度指引的view
        understandBrightness = findViewById(ResourceIds.id.understand_brightness);
        //获取声音指引的view
        guideVolume = findViewById(ResourceIds.id.guide_volume);
        //理解声音指引的view
        understandVolume = findViewById(ResourceIds.id.understand_volume);
        //初始 显示系统指引的频道
        currentGuide = channelGuide;
    }

    /**
     * 设置理解按钮的点击监听
     * @param listener 点击监听器
     */
    public void setOnUnderstandClickListener(View.OnClickListener listener) {
        //频道指引理解Button绑定点击事件
        understandChannel.setOnClickListener(listener);
        //亮度指引理解Button绑定点击事件
        understandBrightness.setOnClickListener(listener);
        //声音指引理解Button绑定点击事件
        understandVolume.setOnClickListener(listener);
    }

    /**
     * 显示下一個guide view
     * @return 是否显示成功
     */
    public boolean showNextGuide() {
        // Two moves exist: channel to brightness, then brightness to volume, each returning true.
        // From volume it returns false and changes nothing, so every later call leaves the volume
        // panel showing.
        boolean result = true;
        // 指引view 等于 频道指引view
        if (currentGuide == channelGuide) {
            //当前指引view 消失
            currentGuide.setVisibility(GONE);
            //指引view 更换成 亮度指引
            currentGuide = guideBrightness;
            //显示亮度指引
            currentGuide.setVisibility(VISIBLE);
        } else if (currentGuide == guideBrightness) {
            //当前指引view 消失
            currentGuide.setVisibility(GONE);
            //指引view 更换成 声音指引
            currentGuide = guideVolume;
            currentGuide.setVisibility(VISIBLE);
        }  else {
            result = false;
        }
        return result;
    }
}
