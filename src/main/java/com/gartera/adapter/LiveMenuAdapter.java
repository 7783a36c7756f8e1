/*
 * Binds live menu entries to ItemLiveMenu rows, each with an icon and a label. The label comes
 * either directly from the bean or from its string resource. setSelectedPosition marks one row for
 * focus. getView requests focus when it binds that row and resets the mark to -1, so each call
 * moves focus only once.
 */
package com.gartera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.gartera.res.ResourceIds;
import com.gartera.bean.LiveMenuBean;
import com.gartera.ui.view.ItemLiveMenu;

import java.util.List;

public class LiveMenuAdapter extends BaseAdapter {

    private Context context;
    private List<LiveMenuBean> menus;
    /**
     * -1 means no row is waiting for focus.
     */
    private int selectedPosition = -1;


    public LiveMenuAdapter(Context context, List<LiveMenuBean> menus) {
        this.context = context;
        this.menus = menus;
    }

    /**
     * No refresh here; focus is requested when that row is next bound.
     */
    public void setSelectedPosition(int position){
        this.selectedPosition = position;
    }


    @Override
    public int getCount() {
        return menus.size();
    }

    @Override
    public Object getItem(int position) {
        return menus.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.adapter_live_menu, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(ResourceIds.TagIds.view_holder_tag, viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag(ResourceIds.TagIds.view_holder_tag);
        }

        LiveMenuBean liveMenuBean = menus.get(position);
        viewHolder.itemView.setImageResource(liveMenuBean.getIconRes());

        // isString picks the literal name; otherwise getNameRes is resolved as a string resource.
        if(liveMenuBean.isString()){
            viewHolder.itemView.setText(liveMenuBean.getNameString());
        }else {
            viewHolder.itemView.setText(context.getString(liveMenuBean.getNameRes()));
        }

        // The bean is attached to the row view, so code reading its tag gets the menu entry.
        viewHolder.itemView.setTag(liveMenuBean);

        if(position == selectedPosition){
            viewHolder.itemView.requestFocus();
            selectedPosition = -1;
        }

        return convertView;
    }

    class ViewHolder {
        ItemLiveMenu itemView;

        public ViewHolder(View convertView) {
            itemView = (ItemLiveMenu) convertView.findViewById(ResourceIds.ViewIds.adapter_live_menu);
        }
    }
}
