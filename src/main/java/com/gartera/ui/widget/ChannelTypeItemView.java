/*
 * Row for one channel category: an icon loaded with Glide and a single-line name. setChannelType
 * fills both from a TvTypeList, with fixed names and placeholder selectors for the all, favourites
 * and locked lists. Given null, it hides the row but keeps its space. Selection is guarded: a
 * plain setSelected call is ignored unless setSelected(selected, true) armed it, and each arm is
 * used once.
 */
package com.gartera.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.zalnotix.tvlayout.TvLinearLayout;
import com.gartera.bean.TvTypeList;
import com.gartera.config.AppLocaleConfig;
import com.gartera.config.LiveTvConfig;
import com.gartera.res.ResourceIds;
import com.gartera.util2.UrlUtil;

public class ChannelTypeItemView extends TvLinearLayout {
    private Context context;
    private ImageView imageView;
    private TextView nameView;

    public ChannelTypeItemView(Context context) {
        this(context, null);
    }

    public ChannelTypeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(HORIZONTAL);
        inflate(this.context, ResourceIds.layout.channel_type_item, this);
        imageView = (ImageView) findViewById(ResourceIds.id.type_image_view);
        nameView = (TextView) findViewById(ResourceIds.id.type_name);
        nameView.setSingleLine(true);
        setMarquee(false);
    }

    public void setChannelType(final TvTypeList channelType) {
        if (channelType != null) {
            setVisibility(VISIBLE);
            setTag(channelType);
            int placeholderId = 0;
            switch (channelType.getId()) {
                case TvTypeList.ALL_LIST: // all channels
                    placeholderId = ResourceIds.drawable.channel_type_all_selector;
                    nameView.setText(context.getString(ResourceIds.string.global_all));
                    break;
                case TvTypeList.FAV_LIST: // collection
                    placeholderId = ResourceIds.drawable.channel_type_collect_selector;
                    // The favourites title is the only one changed to upper case, using the
                    // default locale.
                    nameView.setText(context.getString(ResourceIds.string.global_collection).toUpperCase());
                    break;
                case TvTypeList.LOCK_LIST: // locked channels
                    nameView.setText(context.getString(ResourceIds.string.global_lock));
                    // The locked list shows the unlock selector when AppLocaleConfig is enabled
                    // and the lock selector otherwise.
                    placeholderId = AppLocaleConfig.getInstance().isEnabled() ?
                            ResourceIds.drawable.channel_type_unlock_selector : ResourceIds.drawable.channel_type_lock_selector;
                    break;
                default:
                    nameView.setText(channelType.getName());
                    placeholderId = ResourceIds.drawable.channel_type_default;
                    break;
            }
            // Every case, including the fixed lists, loads the item's own image path; the
            // placeholder shows while it loads.
            loadImage(channelType.getImagePath(), placeholderId, imageView);
        } else {
            setVisibility(INVISIBLE);
        }
    }

    private void loadImage(String path, int placeholderId, ImageView imageView) {
        DrawableTypeRequest<String> requestBuilder = Glide.with(context).load(UrlUtil.resolveUrl(path));
        requestBuilder.placeholder(placeholderId);
        // Circular cropping is applied only when the config flag is set; otherwise Glide's default
        // fitting is used.
        if (LiveTvConfig.getInstance().isLiveTvCircle()) {
            requestBuilder.transform(new BitmapTransformation[]{new CircleCropTransformation(context)});
        }
        requestBuilder.into(imageView);
    }

    /**
     * MARQUEE scrolls long names and END cuts them with an ellipsis; the constructor starts with
     * END.
     */
    public void setMarquee(boolean marquee) {
        if (marquee) {
            nameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        } else {
            nameView.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    private boolean selectPending;

    /**
     * Arms the next setSelected with pending. setSelected(true, false) leaves the flag false, so
     * the call is dropped and the state does not change.
     */
    public void setSelected(boolean selected, boolean pending) {
        this.selectPending = pending;
        setSelected(selected);
    }

    @Override
    public void setSelected(boolean selected) {
        // The flag is cleared after one use, so later calls from other callers, such as a parent
        // passing selection down, are ignored.
        if (selectPending) {
            super.setSelected(selected);
            selectPending = false;
        }
    }
}
