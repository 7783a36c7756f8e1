/*
 * Panel that shows a channel's error view: showError rebuilds it from a layout with the channel's
 * name and, if it has one, its logo, while hide empties and collapses it.
 */
package com.gartera.ui.widget.live;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalnotix.tvlayout.TvRelativeLayout;
import com.gartera.GarteraApplication;
import com.gartera.res.ResourceIds;
import com.gartera.bean.TvReleaseList;
import com.gartera.util2.UrlUtil;

public class ChannelErrorLayout extends TvRelativeLayout {

    public ChannelErrorLayout(Context context) {
        super(context);
    }

    public ChannelErrorLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ChannelErrorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void hide(){
        removeAllViews();
        setVisibility(GONE);
    }

    public void showError(TvReleaseList channelInfo){
        // Clearing first means repeated calls replace the inflated content instead of stacking
        // copies; channelInfo must not be null.
        removeAllViews();
        setVisibility(VISIBLE);
        View view = LayoutInflater.from(getContext()).inflate(ResourceIds.layout.layout_channel_error_info, this);
        TextView warning = (TextView) view.findViewById(ResourceIds.id.tv_channel_warning);
        ImageView logoView = (ImageView) view.findViewById(ResourceIds.id.iv_channel);
        String logo = channelInfo.getLogo();
        if (!TextUtils.isEmpty(logo)) {
            // Glide is bound to the application-level context from GarteraApplication.init() and
            // skips the memory cache; with no logo, the image view keeps whatever the layout gives
            // it.
            Glide.with(GarteraApplication.init()).load(UrlUtil.resolveUrl(logo)).skipMemoryCache(true).into(logoView);
        }
        warning.setText(channelInfo.getName());
    }
}
