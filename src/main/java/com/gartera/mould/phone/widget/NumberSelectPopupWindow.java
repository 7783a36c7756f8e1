/*
 * Popup hosting a NumberSelectView for picking a channel by its number. Two paths close it.
 * Tapping a list item posts a NumberChooseEvent for the tapped channel, and the view's idle
 * callback posts one for the channel whose number matches the typed text exactly. In both cases
 * the window is dismissed, and no event is posted when no channel is found.
 */
package com.gartera.mould.phone.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.gartera.bean.TvReleaseList;
import com.gartera.config.AppLocaleConfig;
import com.gartera.event.NumberChooseEvent;
import com.gartera.listener.OnRefreshListener;
import com.gartera.mould.phone.ResourceIds;

import de.greenrobot.event.EventBus;

/**
 * 号码选择 PopupWindow
 */
public class NumberSelectPopupWindow extends PopupWindow implements View.OnClickListener, OnRefreshListener {

    private Context context;
    private NumberSelectView  numberSelectView;

    public NumberSelectPopupWindow(Context context) {
        super(context);
        // The locale is applied before the content view is built, so the inflated layout picks it
        // up.
        AppLocaleConfig.getInstance().applyLocale();
        this.context = context;
        numberSelectView = new NumberSelectView(this.context);
        numberSelectView.setNoControlListener(this);
        numberSelectView.setOnItemClickListener(this);
        setContentView(numberSelectView);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setAnimationStyle(ResourceIds.style.anim_live_tv_channel_popup_window);
    }

    @Override
    public void onRefresh() {
        // Idle timeout path: getCurrentChannel returns null when the input matches no listed
        // channel, and then only the dismiss happens.
        chooseChannel(numberSelectView.getCurrentChannel());
        dismiss();
    }

    @Override
    public void onClick(View v) {
        // The clicked view's tag is cast to TvReleaseList; a null tag posts nothing but the popup
        // still closes.
        chooseChannel((TvReleaseList) v.getTag());
        dismiss();
    }

    /**
     * 选择 频道事件
     * @param tvReleaseList 选择的频道
     */
    private void chooseChannel(TvReleaseList tvReleaseList) {
        if (tvReleaseList != null) {
            EventBus.getDefault().post(new NumberChooseEvent(tvReleaseList.getId()));
        }
    }
}
