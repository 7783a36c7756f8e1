/*
 * Draws one row per TvTypeList in a category list and marks the selected category. getView
 * recycles rows through a ViewHolder. It labels the special ALL, FAV and LOCK entries with
 * localized strings and every other entry with its own name, then attaches a click handler. A
 * click forwards the position to itemClickListener and moves the selection to the clicked type.
 */
package com.gartera.mould.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartera.bean.TvTypeList;
import com.gartera.mould.phone.R;

import java.util.List;

/**
 * Adapter for the category list. The row whose type id equals selectedId is drawn as selected.
 */
public class TypeListAdapter extends BaseChannelAdapter {

    private List<TvTypeList> typeList;

    public TypeListAdapter(Context context, List<TvTypeList> types) {
        super(context, types);
        this.context = context;
        // The list is also kept as typeList so getView can read TvTypeList items directly.
        this.typeList = types;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_live_phone_type, parent, false);
            viewHolder = new ViewHolder(convertView);
            // The holder is stored under a keyed tag; setTag(int, Object) requires the key to be a
            // resource id, which R.color.view_holder_tag is.
            convertView.setTag(R.color.view_holder_tag, viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag(R.color.view_holder_tag);
        }

        try {
            TvTypeList type = typeList.get(position);
            if (type.getId() == TvTypeList.ALL_LIST) {
                viewHolder.nameView.setText(context.getString(R.string.global_all));
            } else if (type.getId() == TvTypeList.FAV_LIST) {
                // Only the favourites label is upper-cased; the other labels keep their resource
                // casing.
                viewHolder.nameView.setText(context.getString(R.string.global_collection).toUpperCase());
            } else if (type.getId() == TvTypeList.LOCK_LIST) {
                viewHolder.nameView.setText(context.getString(R.string.global_lock));
            } else {
                viewHolder.nameView.setText(type.getName());
            }

            // The selected state is set in both branches because a recycled row may still carry
            // the state from its previous position.
            if (type.getId() == selectedId) {
                viewHolder.itemView.setSelected(true);
            } else {
                viewHolder.itemView.setSelected(false);
            }

            // The row's type is tagged again on every bind, so the click handler reads the type
            // now shown rather than one from an earlier position.
            viewHolder.itemView.setTag(type);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, position, 0);
                    }

                    // The selection changes after the listener runs, so the listener still sees
                    // the previous selectedId. notifyDataSetChanged then redraws the selected
                    // state of every row.
                    selectedId = ((TvTypeList) v.getTag()).getId();
                    notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
        }
        return convertView;
    }

    class ViewHolder {

        TextView nameView;
        ViewGroup itemView;

        public ViewHolder(View convertView) {
            nameView = (TextView) convertView.findViewById(R.id.type_name);
            itemView = (ViewGroup) convertView.findViewById(R.id.type_item);
            nameView.setSingleLine(true);
        }
    }
}
