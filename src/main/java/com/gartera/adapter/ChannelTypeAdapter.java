/*
 * Binds a copied list of TvTypeList categories to ChannelTypeItemView rows. It applies a pending
 * selection and a pending focus, each once. The setters only record a row and raise a flag.
 * getView consumes each flag the first time it binds the matching row, so selection and focus can
 * land on different rows and are not re-applied when views are recycled.
 */
package com.gartera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.gartera.res.ResourceIds;
import com.gartera.bean.TvTypeList;
import com.gartera.ui.widget.ChannelTypeItemView;

import java.util.ArrayList;
import java.util.List;

//频道分类适配器
public class ChannelTypeAdapter extends BaseAdapter {

    private Context context;
    private List<TvTypeList> channelTypes;

    /**
     * Selection and focus are tracked separately, each with its own one-shot flag.
     */
    private int selectedPosition;
    private boolean hasPendingSelection;

    private int focusPosition;
    private boolean hasPendingFocus;

    public ChannelTypeAdapter(Context context) {
        this.context = context;
        this.channelTypes = new ArrayList<>();
    }

    /**
     * Copies into the adapter's list and refreshes; null leaves the list empty.
     */
    public void setChannelTypes(List<TvTypeList> channelTypes) {
        this.channelTypes.clear();
        if (channelTypes != null) {
            this.channelTypes.addAll(channelTypes);
        }
        notifyDataSetChanged();
    }

    /**
     * Only recorded here; it takes effect on the next getView of that row.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        hasPendingSelection = true;
    }

    public void setFocusPosition(int focusPosition) {
        this.focusPosition = focusPosition;
        this.hasPendingFocus = true;
    }

    @Override
    public int getCount() {
        return channelTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return channelTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.adapter_live_type, parent, false);;
            holder = new ViewHolder(convertView);
            convertView.setTag(ResourceIds.TagIds.view_holder_tag, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(ResourceIds.TagIds.view_holder_tag);
        }

        // Out-of-range positions bind null instead of throwing.
        if (channelTypes.size() > position) {
            TvTypeList type = channelTypes.get(position);
            holder.itemView.setChannelType(type);

            //设置选中的
            if (position == selectedPosition && hasPendingSelection) {
                // The flag clears after the first match, so a recycled view later showing this row
                // is not selected again by the adapter.
                holder.itemView.setSelected(true, true);
                hasPendingSelection = false;
            }

            //设置focus
            if(position == focusPosition && hasPendingFocus) {
                holder.itemView.requestFocus();
                hasPendingFocus = false;
            }

        } else {
            holder.itemView.setChannelType(null);
        }

        return convertView;
    }

    class ViewHolder {

        ChannelTypeItemView itemView;

        public ViewHolder(View parent) {
            itemView = (ChannelTypeItemView) parent.findViewById(ResourceIds.ViewIds.channel_type_item);
        }
    }
}
