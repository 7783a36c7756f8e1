/*
 * Row showing one channel's number and name; setChannel also stores the channel as the view's tag
 * so handlers can read it back. Selection is blocked: setSelected always passes false to the
 * parent class, so the row never shows a selected state.
 */
package com.gartera.ui.widget.live;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zalnotix.tvlayout.TvLinearLayout;
import com.gartera.resource.ResourceIds;
import com.gartera.bean.TvReleaseList;

public class NumberChannelItemView extends TvLinearLayout {
    private Context context;
    private TextView numberView;
    private TextView nameView;

    public NumberChannelItemView(Context context) {
        this(context, null);
    }

    public NumberChannelItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(HORIZONTAL);
        inflate(this.context, ResourceIds.LayoutIds.number_channel_item, this);
        numberView = (TextView) findViewById(ResourceIds.ViewIds.channel_number);
        nameView = (TextView) findViewById(ResourceIds.ViewIds.channel_name);
    }

    public void setChannel(TvReleaseList channel) {
        setTag(channel);
        // Appending an empty string turns the numeric channel number into text for setText.
        numberView.setText(channel.getNum() + "");
        nameView.setText(channel.getName());
    }

    @Override
    public void setSelected(boolean selected) {
        // The requested value is ignored.
        super.setSelected(false);
    }
}
