/*
 * Shows one EPG program row, with name, time range and status, inflated from a layout.
 * setEpgProgram fills the rows and sets the selected state from the play status. As in the day
 * cell, the one-argument setSelected override only accepts changes made through
 * setSelected(selected, true). Ellipsis starts as END and can be switched to marquee by
 * setMarquee.
 */
package com.gartera.ui.widget.live;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zalnotix.tvlayout.TvFrameLayout;
import com.gartera.res.ResourceIds;
import com.gartera.bean.EpgPrograms;

public class EpgItemView extends TvFrameLayout {

    private TextView nameView;

    private TextView timeView;

    private TextView statusView;

    private Context context;

    public EpgItemView(Context context) {
        this(context, null);
    }

    public EpgItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(this.context, ResourceIds.layout.epg_item, this);
        nameView = (TextView) findViewById(ResourceIds.id.epg_name);
        timeView = (TextView) findViewById(ResourceIds.id.epg_time);
        statusView = (TextView) findViewById(ResourceIds.id.epg_status);

        nameView.setSingleLine(true);
        // Rows start with end ellipsis; marquee scrolling is only turned on by a later
        // setMarquee(true).
        setMarquee(false);
    }

    /**
     * The tag is always replaced, so a null program clears it. Play status 1 shows the live label
     * and selects the row; 0 sets the history text but keeps it invisible; any other value hides
     * the status. Statuses other than 1 unselect the row.
     */
    public void setEpgProgram(EpgPrograms info) {
        setTag(info);
        if (info != null) {
            setVisibility(View.VISIBLE);
            nameView.setText(info.getName());
            timeView.setText(info.getBeginDate() + "-" + info.getEndDate());
            if (info.getPlayStatus() == 1) {
                statusView.setVisibility(View.VISIBLE);
                statusView.setText(context.getString(ResourceIds.StringIds.global_live));
                // Passing pending true is what lets the override apply the change; selecting the
                // frame also sets the selected state of its child text views.
                setSelected(true, true);
            } else if (info.getPlayStatus() == 0) {
                statusView.setVisibility(View.INVISIBLE);
                statusView.setText(context.getString(ResourceIds.StringIds.tv_epg_status_history));
                setSelected(false, true);
            } else {
                statusView.setVisibility(View.INVISIBLE);
                setSelected(false, true);
            }
        } else {
            setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Applies the same ellipsis to all three text views.
     */
    public void setMarquee(boolean isMarquee) {
        if (isMarquee) {
            nameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            timeView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            statusView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        } else {
            nameView.setEllipsize(TextUtils.TruncateAt.END);
            timeView.setEllipsize(TextUtils.TruncateAt.END);
            statusView.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    /**
     * True only between setSelected(selected, pending) with pending true and the override that
     * consumes it.
     */
    private boolean selectPending;

    public void setSelected(boolean selected, boolean pending) {
        selectPending = pending;
        setSelected(selected);
    }

    // Applies only a selection change requested through setSelected(boolean, boolean)
    @Override
    public void setSelected(boolean selected) {
        if (selectPending) {
            super.setSelected(selected);
            selectPending = false;
        }
    }
}
