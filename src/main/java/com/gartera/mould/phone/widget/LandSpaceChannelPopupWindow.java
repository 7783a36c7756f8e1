/*
 * Shows a LiveLandSpaceChannelView as a full-height, content-width, focusable popup with a
 * transparent background and the channel slide animation, and passes channel data straight to that
 * view. The view's idle callback is wired back to this window, so when the view reports no touches
 * for its timeout, onRefresh dismisses the popup.
 */
package com.gartera.mould.phone.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.gartera.bean.TvTypeList;
import com.gartera.listener.OnRefreshListener;
import com.gartera.mould.phone.ResourceIds;

import java.util.List;

public class LandSpaceChannelPopupWindow extends PopupWindow implements OnRefreshListener {

    private LiveLandSpaceChannelView channelView;

    public LandSpaceChannelPopupWindow(Context context) {
        super(context);

        channelView = new LiveLandSpaceChannelView(context);
        channelView.setFocusable(true);
        channelView.setFocusableInTouchMode(true);
        setContentView(channelView);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setAnimationStyle(ResourceIds.style.anim_live_tv_channel_popup_window);
        // Wired last, after the window is configured; the view calls onRefresh from its idle
        // timer, which closes the popup.
        channelView.setNoControlListener(this);
    }

    public void setChannelData(List<TvTypeList> typeList, int typeIndex, int selectedIndex) {
        channelView.setChannelData(typeList, typeIndex, selectedIndex);
    }

    @Override
    public void onRefresh() {
        dismiss();
    }
}
