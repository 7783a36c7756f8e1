/*
 * Binds a copied list of TvReleaseList channels to ChannelItemView rows and can move focus to a
 * chosen row once. setFocusPosition only records the row and raises a flag. The next getView for
 * that position requests focus, turns on the marquee and clears the flag, so later rebinds and
 * recycled views leave focus alone.
 */
package com.gartera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.gartera.res.ResourceIds;
import com.gartera.bean.TvReleaseList;
import com.gartera.ui.widget.live.ChannelItemView;

import java.util.ArrayList;
import java.util.List;

//频道信息适配器
public class ChannelInfoAdapter extends BaseAdapter {

    private Context context;
    private List<TvReleaseList> channels;

    /**
     * Row to focus on the next bind; read only while hasPendingFocus is true.
     */
    private int focusPosition;
    private boolean hasPendingFocus;

    public ChannelInfoAdapter(Context context) {
        this.context = context;
        this.channels = new ArrayList<>();
    }

    /**
     * Entries are copied into the adapter's own list, so later changes to the caller's list do not
     * show; null leaves the list empty.
     */
    public void setChannels(List<TvReleaseList> channels) {
        this.channels.clear();
        if (channels != null) {
            this.channels.addAll(channels);
        }
        notifyDataSetChanged();
    }

    /**
     * Does not refresh; focus is applied when getView next binds that row.
     */
    public void setFocusPosition(int focusPosition) {
        this.focusPosition = focusPosition;
        hasPendingFocus = true;
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public Object getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.adapter_channel_info, parent, false);;
            holder = new ViewHolder(convertView);
            // The holder is kept under a tag key, leaving the view's plain tag free.
            convertView.setTag(ResourceIds.TagIds.view_holder_tag, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(ResourceIds.TagIds.view_holder_tag);
        }

        // Positions past the end of the list bind a null channel instead of throwing.
        if (channels.size() > position) {
            TvReleaseList info = channels.get(position);
            holder.itemView.setChannelInfo(info);

            //设置focus
            if(hasPendingFocus && position == focusPosition) {
                holder.itemView.requestFocus();
                holder.itemView.setMarquee(true);
                hasPendingFocus = false;
            }
        } else {
            holder.itemView.setChannelInfo(null);
        }

        return convertView;
    }

    class ViewHolder {

        ChannelItemView itemView;

        public ViewHolder(View parent) {
            itemView = (ChannelItemView) parent.findViewById(ResourceIds.ViewIds.channel_info_item);
        }
    }


}
