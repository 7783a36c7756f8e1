/*
 * Shows the last seven days for the EPG, built through EpgDateFactory when the adapter is created.
 * Every notifyDataSetChanged first compares DateUtils.getCurrentDate() with dateKey and rebuilds
 * the days when they differ. A list kept open while the date changes therefore picks up the new
 * day on its next refresh.
 */
package com.gartera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.gartera.res.ResourceIds;
import com.gartera.bean.EpgDate;
import com.gartera.ui.widget.live.EpgDayItemView;
import com.gartera.util.DateUtils;
import com.gartera.util.EpgDateFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * EPG日期适配器
 */
public class EpgDayAdapter extends BaseAdapter {

    private Context context;
    private List<EpgDate> days;
    /**
     * Date captured in the constructor and compared with the current date on each refresh.
     */
    private String dateKey;

    public EpgDayAdapter(Context context) {
        this.context = context;
        this.days = new ArrayList<>();
        this.dateKey = DateUtils.getCurrentDate();
        loadDays();
    }

    //如果日期有变化，重新加载数据
    private void refreshIfDateChanged() {
        String currentDate = DateUtils.getCurrentDate();
        if(!currentDate.equals(dateKey)) {
            loadDays();
        }
    }

    //加载日期信息
    private void loadDays() {
        days.clear();
        // Offsets run 0, -1 … -6: seven entries, with today first and the oldest day last.
        for (int i = 0; i > -7; i--) {
            EpgDate date = EpgDateFactory.createEpgDate(i, context);
            days.add(date);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // The date check runs before the superclass notifies observers, so they see the rebuilt
        // list.
        refreshIfDateChanged();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return days.size();
    }

    @Override
    public Object getItem(int position) {
        return days.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.epg_day_adapter, parent, false);;
            holder = new ViewHolder(convertView);
            convertView.setTag(ResourceIds.TagIds.view_holder_tag, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(ResourceIds.TagIds.view_holder_tag);
        }

        // Positions past the list bind null instead of throwing.
        if (days.size() > position) {
            EpgDate date = days.get(position);
            holder.itemView.setDateInfo(date);
        } else {
            holder.itemView.setDateInfo(null);
        }

        return convertView;
    }

    class ViewHolder {

        EpgDayItemView itemView;

        public ViewHolder(View parent) {
            itemView = (EpgDayItemView) parent.findViewById(ResourceIds.ViewIds.epg_day_item);
        }
    }
}
