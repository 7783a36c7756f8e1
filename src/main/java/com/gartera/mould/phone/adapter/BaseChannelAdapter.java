/*
 * Shared base for channel and category lists. It holds the items, the id of the highlighted entry
 * and two listeners, and is itself the click listener that subclasses attach to row views.
 * Subclasses must tag a row with its item and with its position under positionKey, and tag the
 * favourite button with its item, because onClick reads those tags back.
 */
package com.gartera.mould.phone.adapter;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.gartera.bean.TvReleaseList;
import com.gartera.listener.OnChannelSelectListener;
import com.gartera.listener.OnItemClickListener;
import com.gartera.mould.phone.ResourceIds;

import java.util.List;

public abstract class BaseChannelAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Resource id used as a second tag key, so the row position can sit beside the item tag on the
     * same view.
     */
    protected static final int positionKey = ResourceIds.string.position_key;
    protected List<Object> items;
    protected Context context;
    protected OnItemClickListener itemClickListener;
    private OnChannelSelectListener collectListener;
    /**
     * Subclasses compare it with item ids to mark one row selected; a row click replaces it.
     */
    protected int selectedId;

    public BaseChannelAdapter(Context context, List list) {
        this.context = context;
        this.items = list;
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

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnCollectListener(OnChannelSelectListener collectListener) {
        this.collectListener = collectListener;
    }

    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }

    @Override
    public void onClick(View view) {
        // A row click reports 0 as the second argument and the row position as the third, then
        // moves the highlight to the clicked channel and redraws so the old row loses its mark.
        if (view.getId() == ResourceIds.id.channel_item) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(view, 0, (int) view.getTag(positionKey));
            }
            TvReleaseList release = (TvReleaseList) view.getTag();
            selectedId = release.getId();
            notifyDataSetChanged();
        } else if (view.getId() == ResourceIds.id.channel_collect) {
            // Asks for the opposite of the current state, e.g. a channel whose isFav is true is
            // sent with false. The adapter changes no data itself.
            TvReleaseList channel = (TvReleaseList) view.getTag();
            if (collectListener != null) {
                collectListener.onChannelSelect(channel, !channel.isFav());
            }
        }

    }
}
