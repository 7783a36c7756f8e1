/*
 * Fills the portrait category list. Three special ids (all, favourites, locked) show localized
 * upper-case labels, and every other type shows its own name. Unlike the channel adapters it
 * builds its own click listener on each bind. That listener reports the position and moves the
 * highlight itself instead of using the base onClick.
 */
package com.gartera.mould.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartera.bean.TvTypeList;
import com.gartera.mould.phone.ResourceIds;

import java.util.List;

public class PortraitTypeAdapter extends BaseChannelAdapter {
    private List<TvTypeList> types;


    public PortraitTypeAdapter(Context context, List<TvTypeList> types) {
        super(context, types);
        this.context = context;
        this.types = types;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TypeViewHolder viewHolder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(ResourceIds.layout.adapter_live_channel_protrait_type, parent, false);
            viewHolder = new TypeViewHolder(convertView);
            convertView.setTag(ResourceIds.tag.view_holder_tag, viewHolder);
        } else {
            viewHolder = (TypeViewHolder) convertView.getTag(ResourceIds.tag.view_holder_tag);
        }
        TvTypeList type = types.get(position);
        // The special ids are matched before the name is used, e.g. a global_all text of "All"
        // shows as "ALL". toUpperCase here follows the default locale.
        if (type.getId() == TvTypeList.ALL_LIST) {
            viewHolder.nameView.setText(context.getString(ResourceIds.string.global_all).toUpperCase());
        } else if (type.getId() == TvTypeList.FAV_LIST){
            viewHolder.nameView.setText(context.getString(ResourceIds.string.global_collection).toUpperCase());
        }else if (type.getId() == TvTypeList.LOCK_LIST){
            viewHolder.nameView.setText(context.getString(ResourceIds.string.global_lock).toUpperCase());
        } else{
            viewHolder.nameView.setText(type.getName());
        }
        // Set in both branches because a recycled row may still be highlighted for another type.
        if (type.getId() == selectedId) {
            viewHolder.itemView.setSelected(true);
        } else {
            viewHolder.itemView.setSelected(false);
        }
        viewHolder.itemView.setTag(type);
        // The position is captured when the row is bound, and the id is read from the tag at click
        // time. The listener gets the position as the second argument and 0 as the third, the
        // reverse of BaseChannelAdapter.onClick.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null){
                    itemClickListener.onItemClick(v,position,0);
                }
                PortraitTypeAdapter.this.selectedId = ((TvTypeList)v.getTag()).getId();
                PortraitTypeAdapter.this.notifyDataSetChanged();
            }
        });
        return convertView;
    }

    class TypeViewHolder {
        TextView nameView;
        ViewGroup itemView;

        public TypeViewHolder(View view) {
            nameView = (TextView) view.findViewById(ResourceIds.id.type_name);
            itemView = (ViewGroup) view.findViewById(ResourceIds.id.type_item);
            nameView.setSingleLine(true);
        }
    }
}
