/*
 * Binds a list of area names and codes to rows inflated from one layout, and reuses recycled rows
 * through a holder kept as the view's tag.
 */
package com.gartera.mould.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gartera.bean.AreaBean;
import com.gartera.mould.phone.ResourceIds;

import java.util.List;

public class AreaCodeAdapter extends BaseAdapter {

    private Context context;
    private List<AreaBean> areas;

    public AreaCodeAdapter(Context context, List<AreaBean> areaBeans) {
        this.context = context;
        this.areas = areaBeans;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows. getItem and getView read the list without this check.
        return areas == null ? 0 : areas.size();
    }

    @Override
    public Object getItem(int position) {
        return areas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AreaCodeViewHolder holder = null;
        // A new row is inflated and given its holder as its tag, while a recycled row reuses that
        // holder, so the lookups run once per row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(ResourceIds.layout.phone_area_code_item, parent, false);
            holder = new AreaCodeViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AreaCodeViewHolder) convertView.getTag();
        }
        AreaBean bean = areas.get(position);
        holder.nameView.setText(bean.getName());
        holder.codeView.setText(bean.getCode());

        return convertView;
    }

    /**
     * Caches the two text views of one row and keeps the name on a single line.
     */
    static class AreaCodeViewHolder {
        TextView nameView;
        TextView codeView;

        public AreaCodeViewHolder(View view) {
            nameView = (TextView) view.findViewById(ResourceIds.id.area_name);
            codeView = (TextView) view.findViewById(ResourceIds.id.area_cede);
            nameView.setSingleLine();
        }
    }
}
