/*
 * Fills the portrait channel list with the same fields as the landscape list, using its own layout
 * and favourite icons. Binding runs inside a catch-all, so a failing row is returned without an
 * error. Row and favourite clicks go to BaseChannelAdapter.onClick through the tags set at the end
 * of binding.
 */
package com.gartera.mould.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartera.bean.TvReleaseList;
import com.gartera.mould.phone.ResourceIds;
import com.gartera.util2.EpgTitleUpdater;

import java.util.List;

public class PortraitChannelAdapter extends BaseChannelAdapter {
    /**
     * The same list object the base holds as items, kept with its element type so channels can be
     * read without a cast.
     */
    private List<TvReleaseList> channels;


    public PortraitChannelAdapter(Context context, List<TvReleaseList> channelList) {
        super(context, channelList);
        this.channels = channelList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder sits under its own tag key so it cannot clash with the item and position tags
        // read by onClick.
        PortraitChannelViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(ResourceIds.layout.adapter_portrait_channel_info, parent, false);
            viewHolder = new PortraitChannelViewHolder(convertView);
            convertView.setTag(ResourceIds.tag.view_holder_tag, viewHolder);
        } else {
            viewHolder = (PortraitChannelViewHolder) convertView.getTag(ResourceIds.tag.view_holder_tag);
        }

        // Any exception while binding, e.g. a position past the end of the list, is swallowed, and
        // the row is returned with whatever it showed before.
        try {
            TvReleaseList channel = channels.get(position);
            viewHolder.numberView.setText("" + channel.getNum());
            viewHolder.nameView.setText(channel.getName());
            // Both icon and lock state are set in each branch because a recycled row may still
            // show another channel's state.
            if (channel.isFav()) {
                viewHolder.collectView.setImageResource(ResourceIds.drawable.portrait_collection);
            } else {
                viewHolder.collectView.setImageResource(ResourceIds.drawable.portrait_no_collection);
            }
            if (channel.isLock()) {
                viewHolder.lockView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.lockView.setVisibility(View.GONE);
            }
            // The info line is filled by EpgTitleUpdater, keyed on the channel id.
            EpgTitleUpdater.showEpgTitle(channel.getId(), viewHolder.infoView);
            // The highlight is compared against the base class's selectedId, which a row click
            // changes.
            if (channel.getId() == selectedId) {
                viewHolder.itemView.setSelected(true);
            } else {
                viewHolder.itemView.setSelected(false);
            }
            // Reset on every bind so a recycled row reports its current channel and position to
            // onClick.
            viewHolder.itemView.setTag(channel);
            viewHolder.itemView.setTag(positionKey, position);
            viewHolder.collectView.setTag(channel);
            viewHolder.collectView.setOnClickListener(this);

            viewHolder.itemView.setOnClickListener(this);
        } catch (Exception e) {
            // Errors while binding a row are ignored
        }
        return convertView;
    }

    /**
     * Caches the six views of one row and keeps the name and info lines on a single line each.
     */
    class PortraitChannelViewHolder {
        TextView numberView;
        TextView nameView;
        TextView infoView;
        ImageView collectView;
        ViewGroup itemView;
        ImageView lockView;

        public PortraitChannelViewHolder(View view) {
            nameView = (TextView) view.findViewById(ResourceIds.id.channel_name);
            numberView = (TextView) view.findViewById(ResourceIds.id.channel_number);
            infoView = (TextView) view.findViewById(ResourceIds.id.channel_info);
            collectView = (ImageView) view.findViewById(ResourceIds.id.channel_collect);
            itemView = (ViewGroup) view.findViewById(ResourceIds.id.channel_item);
            lockView = view.findViewById(ResourceIds.id.channel_lock);

            nameView.setSingleLine(true);
            infoView.setSingleLine(true);
        }
    }
}
