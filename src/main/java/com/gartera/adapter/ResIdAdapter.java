/*
 * Lists plain strings from string resource ids, reusing the feedback row layout with its number
 * column hidden. The caller's id list is held by reference. Each row shows the resolved string and
 * tags its container with the id.
 */
package com.gartera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.gartera.res.ResourceIds;
import com.gartera.ui.view.century.CenturyTextView;

import java.util.List;

public class ResIdAdapter extends BaseAdapter {


    private List<Integer> resIds;
    private Context context;

    public ResIdAdapter(Context context, List<Integer> resIds) {
        this.resIds = resIds;;
        this.context = context;
    }

    @Override
    public int getCount() {
        return resIds.size();
    }

    @Override
    public Object getItem(int position) {
        return resIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Shares the feedback row layout, so the holder looks up the same view ids as
            // FeedbackAdapter.
            convertView = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.adapter_feed_back, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(ResourceIds.TagIds.view_holder_tag, viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag(ResourceIds.TagIds.view_holder_tag);
        }

        Integer resId = resIds.get(position);
        // The Integer id becomes the container's tag, so code reading that tag gets the row's
        // resource id.
        viewHolder.itemContainer.setTag(resId);
        // Hidden on every bind because this list has no numbering; GONE also frees the column's
        // space.
        viewHolder.numText.setVisibility(View.GONE);
        viewHolder.nameText.setText(context.getResources().getString(resId));
        return convertView;
    }

    class ViewHolder {
        ViewGroup itemContainer;
        CenturyTextView numText;
        CenturyTextView nameText;

        public ViewHolder(View convertView) {
            itemContainer = (ViewGroup) convertView.findViewById(ResourceIds.ViewIds.feedback_item);
            numText = (CenturyTextView) convertView.findViewById(ResourceIds.ViewIds.feedback_num);
            nameText = (CenturyTextView) convertView.findViewById(ResourceIds.ViewIds.feedback_name);
            nameText.setChange(false);
        }
    }
}
