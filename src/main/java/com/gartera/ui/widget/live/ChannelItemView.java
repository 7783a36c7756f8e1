/*
 * Row in a channel list showing the number, name, current programme title and lock, favourite and
 * time-shift icons for one channel. setChannelInfo binds the data and asks EpgTitleUpdater to fill
 * the title. While attached, the view is registered on the default EventBus and refreshes that
 * title when an update event names its channel. Selection is gated by a one-shot flag, so only
 * explicit requests through the two-argument setSelected change the selected state.
 */
package com.gartera.ui.widget.live;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnotix.tvlayout.TvFrameLayout;
import com.gartera.res.ResourceIds;
import com.gartera.bean.TvReleaseList;
import com.gartera.event.EpgVodUpdateEvent;
import com.gartera.ui.view.century.CenturyTextView;
import com.gartera.util2.EpgTitleUpdater;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class ChannelItemView extends TvFrameLayout {

    private TextView numberView;
    private CenturyTextView nameView;
    private CenturyTextView explainView;

    private ImageView lockIcon;
    private ImageView favIcon;
    private ImageView timeShiftIcon;

    private Context context;
    /**
     * Channel currently bound; it is also matched against incoming update events.
     */
    private TvReleaseList channelInfo;
    private boolean selectPending;

    public ChannelItemView(Context context) {
        this(context, null);
    }

    public ChannelItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        LayoutInflater.from(context).inflate(ResourceIds.layout.channel_item_content, this);
        numberView = (TextView) findViewById(ResourceIds.id.channel_number);
        nameView = (CenturyTextView) findViewById(ResourceIds.id.channel_name);
        explainView = (CenturyTextView) findViewById(ResourceIds.id.channel_explain);
        lockIcon = (ImageView) findViewById(ResourceIds.id.lock_image_view);
        favIcon = (ImageView) findViewById(ResourceIds.id.collect_image_view);
        timeShiftIcon = (ImageView) findViewById(ResourceIds.id.time_shift_image_view);

        // Name and title stay on one line, and all three texts end in an ellipsis until
        // setMarquee(true) switches them to marquee.
        nameView.setSingleLine(true);
        explainView.setSingleLine(true);
        setMarquee(false);
    }

    public void setChannelInfo(TvReleaseList channel) {
        this.channelInfo = channel;
        // The tag is set even when channel is null, so readers of getTag always see the current
        // binding.
        setTag(channelInfo);

        if (channelInfo != null) {
            setVisibility(VISIBLE);
            numberView.setText("" + channelInfo.getNum());
            nameView.setText(channelInfo.getName());

            if (channelInfo.isTimeShift()) {
                timeShiftIcon.setVisibility(View.VISIBLE);
            } else {
                // Icons use INVISIBLE rather than GONE, so the row keeps the same layout whichever
                // flags are set.
                timeShiftIcon.setVisibility(View.INVISIBLE);
            }
            if (channelInfo.isFav()) {
                favIcon.setVisibility(View.VISIBLE);
            } else {
                favIcon.setVisibility(View.INVISIBLE);
            }
            if (channelInfo.isLock()) {
                lockIcon.setVisibility(View.VISIBLE);
            } else {
                lockIcon.setVisibility(View.INVISIBLE);
            }

            // Clears the previous channel's title, so a reused row does not show it while the new
            // one is looked up.
            explainView.setText("");
            EpgTitleUpdater.showEpgTitle(channelInfo.getId(), explainView);
        } else {
            // With no channel the row keeps its space in the layout but shows nothing.
            setVisibility(INVISIBLE);
        }
    }

    /**
     * Passing false as selectPending makes the call a no-op. The flag is consumed by the
     * setSelected call below.
     */
    public void setSelected(boolean selected, boolean selectPending) {
        this.selectPending = selectPending;
        setSelected(selected);
    }

    // Selection changes only take effect when requested through setSelected(boolean, boolean)
    @Override
    public void setSelected(boolean selected) {
        // Calls from anywhere else, such as a parent passing on its own selected state, are
        // dropped while the flag is clear.
        if (selectPending) {
            super.setSelected(selected);
            selectPending = false;
        }
    }

    public void setMarquee(boolean marquee) {
        if (marquee) {
            nameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            explainView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            numberView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        } else {
            nameView.setEllipsize(TextUtils.TruncateAt.END);
            explainView.setEllipsize(TextUtils.TruncateAt.END);
            numberView.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Marquee is switched off before detaching, so a reattached row starts with end ellipsis.
        setMarquee(false);
        super.onDetachedFromWindow();
        // The isRegistered checks keep attach and detach balanced, since EventBus rejects
        // registering the same subscriber twice.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EpgVodUpdateEvent event) {
        Log.i("testvod","-------EpgVodUpdateEvent---------");
        // Runs on the main thread; only the row whose channel id equals event.channelId refreshes
        // its title.
        if (channelInfo!=null && channelInfo.getId() == event.channelId){
            EpgTitleUpdater.showEpgTitle(channelInfo.getId(), explainView);
        }
    }
}
