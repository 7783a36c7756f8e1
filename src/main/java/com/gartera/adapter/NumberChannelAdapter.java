/*
 * Shows a caller-supplied channel list, held by reference, with one click listener shared by all
 * rows. Each bind compares the channel's number as text with currentNumber. It requests focus on
 * the row that matches and clears focus on the others.
 */
package com.gartera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.gartera.res.ResourceIds;
import com.gartera.bean.TvReleaseList;
import com.gartera.ui.widget.live.NumberChannelItemView;

import java.util.List;

public class NumberChannelAdapter extends BaseAdapter {
    private Context context;
    private List<TvReleaseList> channels;
    private View.OnClickListener itemClickListener;
    /**
     * Must be set before rows are bound, because getView calls equals on it directly.
     */
    private String currentNumber;

    public NumberChannelAdapter(Context context, List<TvReleaseList> channels) {
        this.context = context;
        this.channels = channels;
    }

    public void setOnItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setCurrentNumber(String currentNumber) {
        this.currentNumber = currentNumber;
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.adapter_number_channel, null);
            // Unlike the adapters that use keyed tags, this holder sits in the view's plain tag.
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        TvReleaseList channel = channels.get(position);
        viewHolder.itemView.setChannel(channel);
        // The same listener goes on every row and receives the clicked row view.
        viewHolder.itemView.setOnClickListener(itemClickListener);
        // The comparison is textual: num 12 becomes "12", which matches a currentNumber of "12"
        // but not "012".
        if(currentNumber.equals(channel.getNum() + "")){
            viewHolder.itemView.requestFocus();
        }else {
            viewHolder.itemView.clearFocus();
        }
        return convertView;
    }

    class ViewHolder {
        NumberChannelItemView itemView;

        public ViewHolder(View convertView) {
            itemView = (NumberChannelItemView) convertView.findViewById(ResourceIds.ViewIds.number_channel_item);
        }
    }
}
