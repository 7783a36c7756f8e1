/*
 * Lists feedback options as numbered rows. Each row shows its 1-based position and the name
 * resolved from the bean's string resource id. The list is held by reference rather than copied,
 * so rows read the caller's list directly.
 */
package com.gartera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.gartera.res.ResourceIds;
import com.gartera.bean.FeedbackBean;
import com.gartera.ui.view.century.CenturyTextView;

import java.util.List;

public class FeedbackAdapter extends BaseAdapter {


    private List<FeedbackBean> feedbacks;
    private Context context;

    public FeedbackAdapter(Context context, List<FeedbackBean> feedbacks) {
        this.feedbacks = feedbacks;
        this.context = context;
    }

    @Override
    public int getCount() {
        return feedbacks.size();
    }

    @Override
    public Object getItem(int position) {
        return feedbacks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated without a parent; the holder is kept under a tag key.
            convertView = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.adapter_feed_back, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(ResourceIds.TagIds.view_holder_tag, viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag(ResourceIds.TagIds.view_holder_tag);
        }

        FeedbackBean feedbackBean = feedbacks.get(position);
        // The container carries the bean as its tag, so code reading that view's tag gets the
        // feedback entry it shows.
        viewHolder.itemContainer.setTag(feedbackBean);
        // Numbers start at 1: position 0 shows "1" and position 4 shows "5".
        viewHolder.numText.setText("" + (position + 1));
        // getFeedbackNameRes must return a string resource id; it is resolved with the adapter's
        // context.
        viewHolder.nameText.setText(context.getString(feedbackBean.getFeedbackNameRes()));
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
        }
    }
}
