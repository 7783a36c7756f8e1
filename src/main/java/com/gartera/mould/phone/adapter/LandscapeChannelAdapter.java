/*
 * Fills the landscape channel list, giving each row a number, a name, an info line, a favourite
 * icon, a lock icon and a selection highlight. The holder is stored under its own tag key, so it
 * cannot clash with the item and position tags that BaseChannelAdapter.onClick reads. Clicks on
 * the row and on the favourite icon both go to that inherited onClick.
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

public class LandscapeChannelAdapter extends BaseChannelAdapter {

    public LandscapeChannelAdapter(Context context, List<TvReleaseList> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A position past the end of the list returns the recycled view unchanged, or null when
        // none was passed.
        if (position < items.size()) {
            LandscapeChannelViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(ResourceIds.layout.adapter_channel_phone_info, parent, false);
                viewHolder = new LandscapeChannelViewHolder(convertView);
                convertView.setTag(ResourceIds.tag.view_holder_tag, viewHolder);
            } else {
                viewHolder = (LandscapeChannelViewHolder) convertView.getTag(ResourceIds.tag.view_holder_tag);
            }
            TvReleaseList item = (TvReleaseList) items.get(position);
            // The info line is filled by EpgTitleUpdater, keyed on the channel id.
            EpgTitleUpdater.showEpgTitle(item.getId(), viewHolder.infoView);
            viewHolder.numberView.setText("" + item.getNum());
            viewHolder.nameView.setText(item.getName());
            // Each state is set in both branches because a recycled row may still show the
            // selection, favourite icon or lock of another channel.
            if (item.getId() == selectedId) {
                viewHolder.itemView.setSelected(true);
            } else {
                viewHolder.itemView.setSelected(false);
            }
            if (item.isFav()) {
                viewHolder.collectView.setImageResource(ResourceIds.drawable.landspace_collection);
            } else {
                viewHolder.collectView.setImageResource(ResourceIds.drawable.landspace_no_collection);
            }
            if (item.isLock()) {
                viewHolder.lockView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.lockView.setVisibility(View.GONE);
            }
            // These tags are reset on every bind so a recycled row reports its current channel and
            // position to onClick.
            viewHolder.itemView.setTag(item);
            viewHolder.itemView.setTag(positionKey, position);
            viewHolder.collectView.setTag(item);
            viewHolder.collectView.setOnClickListener(this);

            viewHolder.itemView.setOnClickListener(this);
        }
        return convertView;
    }

    /**
     * Caches the six views of one row and keeps the name and info lines on a single line each.
     */
    class LandscapeChannelViewHolder {
        TextView numberView;
        TextView nameView;
        TextView infoView;
        ImageView collectView;
        ImageView lockView;
        ViewGroup itemView;

        public LandscapeChannelViewHolder(View view) {
            numberView = (TextView) view.findViewById(ResourceIds.id.channel_number);
            nameView = (TextView) view.findViewById(ResourceIds.id.channel_name);
            itemView = (ViewGroup) view.findViewById(ResourceIds.id.channel_item);
            collectView = (ImageView) view.findViewById(ResourceIds.id.channel_collect);
            infoView = (TextView) view.findViewById(ResourceIds.id.channel_info);
            lockView = view.findViewById(ResourceIds.id.channel_lock);

            nameView.setSingleLine(true);
            infoView.setSingleLine(true);
        }
    }
}
