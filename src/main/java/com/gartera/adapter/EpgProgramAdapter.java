/*
 * Binds EPG program entries to EpgItemView rows, one row per entry. setPrograms copies the given
 * list into the adapter's own list and refreshes. getView reuses recycled rows through a holder
 * kept under a tag key.
 */
package com.gartera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.gartera.res.ResourceIds;
import com.gartera.bean.EpgPrograms;
import com.gartera.ui.widget.live.EpgItemView;

import java.util.ArrayList;
import java.util.List;

//EPG内容适配器
public class EpgProgramAdapter extends BaseAdapter {

    private Context context;
    private List<EpgPrograms> programs;

    public EpgProgramAdapter(Context context) {
        this.context = context;
        this.programs = new ArrayList<>();
    }

    /**
     * Null clears the list. Because entries are copied, later changes to the caller's list have no
     * effect until setPrograms is called again.
     */
    public void setPrograms(List<EpgPrograms> programs) {
        this.programs.clear();
        if (programs != null) {
            this.programs.addAll(programs);
        }
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return programs.size();
    }

    @Override
    public Object getItem(int position) {
        return programs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.epg_adapter, parent, false);;
            holder = new ViewHolder(convertView);
            // Keyed tag storage keeps the holder apart from the view's plain tag.
            convertView.setTag(ResourceIds.TagIds.view_holder_tag, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(ResourceIds.TagIds.view_holder_tag);
        }

        // Positions beyond the list bind null instead of throwing.
        if (programs.size() > position) {
            EpgPrograms info = programs.get(position);
            holder.itemView.setEpgProgram(info);
        } else {
            holder.itemView.setEpgProgram(null);
        }

        return convertView;
    }

    class ViewHolder {

        EpgItemView itemView;

        public ViewHolder(View parent) {
            itemView = (EpgItemView) parent.findViewById(ResourceIds.ViewIds.epg_content_item);
        }
    }


}
