/*
 * Lists channels by number and name and highlights the row whose number, as text, matches
 * selectedNumber. Every row passes its clicks to one listener supplied from outside and carries
 * its channel as the view tag, so that listener tells rows apart by reading the tag.
 */
package com.gartera.mould.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gartera.bean.TvReleaseList;
import com.gartera.mould.phone.ResourceIds;

import java.util.List;

public class NumberSelectAdapter extends BaseAdapter {

    private Context context;
    private List<TvReleaseList> items;
    /**
     * Compared with the decimal text of each channel number, e.g. "12" matches getNum 12 but "012"
     * does not. It must be set before the first getView, which calls equals on it.
     */
    private String selectedNumber;

    private View.OnClickListener itemClickListener;

    public NumberSelectAdapter(Context context, List<TvReleaseList> items) {
        this.context = context;
        this.items = items;
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setSelectedNumber(String selectedNumber) {
        this.selectedNumber = selectedNumber;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with no parent, so layout parameters on the layout's root are not applied.
            convertView = LayoutInflater.from(context).inflate(ResourceIds.layout.adapter_number_select, null);
            // Only new row views get a holder; recycled ones already carry it, so the next line
            // finds it in both cases.
            convertView.setTag(new NumberViewHolder(convertView));
        }
        NumberViewHolder holder = (NumberViewHolder) convertView.getTag();
        TvReleaseList item = items.get(position);
        holder.numberView.setText("" + item.getNum());
        holder.nameView.setText(item.getName());
        holder.itemView.setTag(item);
        // Set on every bind, so a listener supplied later reaches only rows bound after that.
        holder.itemView.setOnClickListener(itemClickListener);
        // Set in both branches because a recycled row may still be marked for another channel.
        if (selectedNumber.equals("" + item.getNum())) {
            holder.itemView.setSelected(true);
        } else {
            holder.itemView.setSelected(false);
        }

        return convertView;
    }

    class NumberViewHolder {
        View itemView;
        TextView numberView;
        TextView nameView;

        public NumberViewHolder(View view) {
            itemView = view.findViewById(ResourceIds.id.number_item);
            numberView = view.findViewById(ResourceIds.id.channel_number);
            nameView = view.findViewById(ResourceIds.id.channel_name);
        }
    }
}
